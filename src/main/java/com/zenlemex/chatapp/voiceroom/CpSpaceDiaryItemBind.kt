/*
 * Shows one diary entry in the single text view of the item_cp_space_diary layout, with its time
 * above its content.
 */
package com.zenlemex.chatapp.voiceroom

import android.text.SpannableStringBuilder
import android.widget.TextView

import com.gj.basemodule.utils.SpanUtils
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.zenlemex.chatapp.ViewIds.id.tvContent
import com.zenlemex.chatapp.voiceroom.bean.CpSpaceDiaryBean
import com.yidui.jiaoyouba.R

class CpSpaceDiaryItemBind : BaseExtensionsItemBinder<CpSpaceDiaryBean>(R.layout.item_cp_space_diary) {

    override fun onBindViewHolder(p0: ViewHolder, p1: CpSpaceDiaryBean) {
        bindCpSpaceDiary(p0, p1)
    }


    //显示视图
    protected fun bindCpSpaceDiary(holder: ViewHolder, data: CpSpaceDiaryBean) {
        // The time span, made at size 10, and the content span, made with style 1, are joined by a
        // newline so they sit on two lines. A new builder on each bind replaces the old text.
        holder.containerView.findViewById<TextView>(tvContent).text = SpannableStringBuilder()
            .append(SpanUtils.createSpan(data.time, size = 10))
            .append("\n")
            .append(SpanUtils.createSpan(data.content, style = 1))

    }
}
