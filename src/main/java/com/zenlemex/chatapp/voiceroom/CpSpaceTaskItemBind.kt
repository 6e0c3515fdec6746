/*
 * Fills one task row in a list: a completion label, a gift image, and a two-line text with the
 * task title, progress and intimacy reward. It reads only the CpSpaceTaskBean passed in and keeps
 * no state between rows.
 */
package com.zenlemex.chatapp.voiceroom

import android.text.SpannableStringBuilder
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.utils.SpanUtils
import com.zenlemex.chatapp.adapter.BaseExtensionsItemBinder
import com.zenlemex.chatapp.voiceroom.bean.CpSpaceTaskBean
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.item_cp_space_task.*

/**
 * Description: CP空间任务条目Binder
 */


class CpSpaceTaskItemBind : BaseExtensionsItemBinder<CpSpaceTaskBean>(R.layout.item_cp_space_task) {

    override fun onBindViewHolder(holder: ViewHolder, item: CpSpaceTaskBean) {
        // Only a status of exactly 1 counts as done: the label is then unselected and reads "已完成".
        // Any other value selects the label and shows "未完成".
        if (item.status == 1) {
            holder.tvComplete.isSelected = false
            holder.tvComplete.text = "已完成"
        } else {
            holder.tvComplete.isSelected = true
            holder.tvComplete.text = "未完成"
        }

        ImageLoader.getInstance().loadImage(holder.ivGift.context,holder.ivGift, item.giftImage)

        // This builds two lines. For example, title "A", progress 2, total 5 and intimacy 10 give
        // "A（2/5）" on the first line and "+10 亲密值" on the second, in size-10 spans. Only the "+10"
        // part is colored #FF44D4.
        holder.tvContent.text = SpannableStringBuilder()
            .append(SpanUtils.createSpan("${item.title}（${item.progress}/${item.total}）", style = 1))
            .append("\n")
            .append(SpanUtils.createSpan("+${item.intimacy}", "#FF44D4", size = 10))
            .append(SpanUtils.createSpan(" 亲密值", size = 10))
    }
}
