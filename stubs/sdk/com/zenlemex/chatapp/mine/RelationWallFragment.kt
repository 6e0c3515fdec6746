/*
 * TEMPORARY, until issue 10 brings the first commit's src/main/java/com/zenlemex/chatapp/mine/
 * RelationWallFragment.kt into the build (it waits for issue 7's CpSpaceDialog and issue 10's
 * relation screens). OtherUserFragment needs the class to compile; this holds its members only,
 * as an empty relation-wall tab (shown when the vocal room is on). Delete this file when the real
 * one comes in.
 */
package com.zenlemex.chatapp.mine

import com.gj.basemodule.base.BaseKotlinFragment
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.dynamic.model.DynamicExtraBean
import com.zenlemex.chatapp.friends.model.OtherUserBean

class RelationWallFragment : BaseKotlinFragment() {
    companion object {
        fun newInstance(uid: String): RelationWallFragment = RelationWallFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_user_dynamic

    fun setData(data: DynamicExtraBean) {
    }

    fun setLeftUserInfo(info: OtherUserBean) {
    }
}
