package com.gj.rong.conversations

import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.itembinder.NormalConversationItemBinder
import com.gj.rong.conversations.itembinder.TimConversationItemBinder
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder

/** One-to-one conversations take the normal item; group (family) conversations the group item. */
object ConversationClassLinker : ClassLinker<RongModel> {
    override fun index(position: Int, t: RongModel): Class<out ItemViewBinder<RongModel, *>> =
        if (t.isSingleChat) NormalConversationItemBinder::class.java else TimConversationItemBinder::class.java
}
