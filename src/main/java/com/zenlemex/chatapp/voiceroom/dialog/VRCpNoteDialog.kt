/*
 * A non-cancelable note dialog. The caller sets its title, content, confirm label and confirm
 * callback through public properties before it is shown, and initView copies them into the views.
 * The close button only dismisses. The confirm button runs lookClick and then dismisses.
 */
package com.zenlemex.chatapp.voiceroom.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.lormedex.calridex.common.click
import com.gj.basemodule.base.BaseDialogFragment
import com.zenlemex.chatapp.ViewIds
import com.yidui.jiaoyouba.R

class VRCpNoteDialog : BaseDialogFragment() {
    override fun getLayoutRes(): Int = R.layout.dialog_vr_cp_note
    /**
     * Called only from the confirm button, just before dismiss; when null, confirm simply
     * dismisses.
     */
    var lookClick:(()->Unit)? = null
    /**
     * Read only in initView, so set these before the view is created; a null value leaves the
     * TextView empty.
     */
    var content:CharSequence?= null
    var title:CharSequence ?= null
    var confirm:CharSequence? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this set, the back press and touches outside do not close the dialog, leaving only
        // the two buttons.
        setCancelable(false)
    }

    override fun initView() {

        requireView().findViewById<ImageView>(ViewIds.id.ivClose).click {
            dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.id.tvConfirm).click {
            lookClick?.invoke()
            dismiss()
        }

        requireView().findViewById<TextView>(ViewIds.id.tvContent).text = content

        requireView().findViewById<TextView>(ViewIds.id.tvTitle).text = title

        requireView().findViewById<TextView>(ViewIds.id.tvConfirm).text = confirm
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
