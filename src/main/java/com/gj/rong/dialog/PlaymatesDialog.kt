/*
 * Bottom dialog that loads pairing info from the activity-scoped view model when it opens, then
 * fills in two avatars, a gift icon, a tip line and a price. If that info comes back null, the
 * dialog closes itself. Tapping confirm sends the relation request through the same view model.
 */
package com.gj.rong.dialog

import androidx.lifecycle.ViewModelProvider
import com.lormedex.calridex.common.click
import com.gj.basemodule.base.BaseBottomDialogFragment
import com.gj.basemodule.image.ImageLoader
import com.gj.rong.viewmodel.VRCPViewModel
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.dialog_playmates.*
import tv.zenlemex.core.util.UiUtils

class PlaymatesDialog(
    val toUid: String = "", val logId: String = ""
) : BaseBottomDialogFragment() {

    /**
     * The view model is scoped to the host activity, so this dialog shares its instance with the
     * activity.
     */
    val viewModel by lazy { ViewModelProvider(requireActivity()).get(VRCPViewModel::class.java) }

    override fun getLayoutRes(): Int = R.layout.dialog_playmates

    override fun initView() {
        tvConfirm.click {
            viewModel.sendRelationRequest(0, toUid, logId) { canRetry, data ->
                if (canRetry) UiUtils.showToast("已送出加玩伴信物")
            }
            // The dialog closes right after the request starts, without waiting for the reply.
            dismiss()
        }


        viewModel.getVRCPInfo(0, toUid, logId) { canRetry, data ->
            if (!isAdded || view == null) return@getVRCPInfo
            if (data == null) {
                dismiss()
                return@getVRCPInfo
            }
            ImageLoader.getInstance().loadImage(
                ivHeadLeft.context,
                ivHeadLeft,
                data.leftUser?.avatar
            )
            ImageLoader.getInstance().loadImage(
                ivHeadRight.context,
                ivHeadRight,
                data.rightUser?.avatar
            )
            ImageLoader.getInstance().loadImage(
                ivGift.context,
                ivGift,
                data.gift?.icon
            )
            tvTips.text =
                "你将送出 ${data.gift?.name} 信物 与Ta成为玩伴"
            tvWorth.text = "${data.gift?.price} 金币"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
