/*
 * Shows a reward popup with a tip line, a gift icon, a gift name and a coin value taken from a
 * RoomNotifyExtra. The companion show copies these fields from a RoomSignInfo into a new extra and
 * shows the dialog. The fields are bound in onCreate, after the layout is set.
 */
package com.gj.rong.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.ui.dialog.BaseDialog
import com.gj.rong.room.message.RoomNotifyExtra
import com.gj.rong.room.model.RoomSignInfo
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.dialog_task_reward.*
import tv.zenlemex.core.util.UiUtils

class TaskRewardDialog(context: Context, val extra: RoomNotifyExtra) : BaseDialog(context, R.style.base_dialog) {

    companion object {
        fun show(context: Context, response: RoomSignInfo?) {
            // A null sign info shows nothing.
            response ?: return
            TaskRewardDialog(context, RoomNotifyExtra().apply {
                text = response.text
                giftIcon = response.giftIcon
                giftName = response.giftName
                giftCoin = response.giftCoin
            }).show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(true)
        // The back key still closes the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_task_reward)

        UiUtils.setOnClickListener(tvOk, View.OnClickListener {
            dismiss()
        })

        tvTips.text = extra.text;
        // Loads the gift icon into ivIcon using the view's own context.
        ImageLoader.getInstance().loadImage(ivIcon.context, ivIcon, extra.giftIcon)
        tvName.text = extra.giftName
        tvPrice.text = extra.giftCoin
    }
}
