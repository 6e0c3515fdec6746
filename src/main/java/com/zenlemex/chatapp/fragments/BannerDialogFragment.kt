/*
 * Shows server popups one at a time in a dialog: setData and setOnDismiss are chained before
 * showing, bind draws the popup at position, and the close button walks forward until the last one
 * closes the dialog.
 */
package com.zenlemex.chatapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.gj.basemodule.image.ImageLoader
import com.yidui.jiaoyouba.R
import com.zenlemex.chatapp.utils.PageJumpHelper
import com.zenlemex.login.model.PopupDataModel

/**
 * The popups (banners) that the server asks for, one at a time from position: a tap on the
 * picture opens its page, the close button shows the next one, and after the last the dialog
 * closes (then onDismiss runs).
 */
class BannerDialogFragment : DialogFragment() {
    private var list: List<PopupDataModel> = emptyList()
    private var position = 0
    private var onDismiss: (() -> Unit?)? = null

    fun setData(list: List<PopupDataModel>, position: Int): BannerDialogFragment {
        this.list = list
        // Clamped to the list: with 3 popups, 5 becomes 2 and -1 becomes 0. An empty list gives 0,
        // and bind then draws nothing.
        this.position = position.coerceIn(0, (list.size - 1).coerceAtLeast(0))
        return this
    }

    fun setOnDismiss(block: () -> Unit?): BannerDialogFragment {
        onDismiss = block
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_banner, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bind(view)
        view.findViewById<View>(R.id.ivBannerClose).setOnClickListener {
            // With 3 popups, a close at position 1 moves to 2 and rebinds; a close at position 2
            // dismisses.
            if (position + 1 < list.size) {
                position++
                bind(view)
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun bind(view: View) {
        val popup = list.getOrNull(position) ?: return
        val image = view.findViewById<ImageView>(R.id.ivBanner)
        // Counted from 1, so position 1 of 3 reads "2/3".
        view.findViewById<TextView>(R.id.tvBannerIndex).text = "${position + 1}/${list.size}"
        ImageLoader.getInstance().loadImage(requireContext(), image, popup.image)
        image.setOnClickListener {
            PageJumpHelper.open(requireContext(), popup.url)
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // Runs as the view goes away, whichever way the dialog closed. It is then cleared, so a
        // later view teardown does not call it again.
        onDismiss?.invoke()
        onDismiss = null
        super.onDestroyView()
    }
}
