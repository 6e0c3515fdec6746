/*
 * Shows a room's voice announcement, either read-only or editable depending on the user's role.
 * Callers set announcement, tips and saveBlock before the dialog is first shown, because onCreate
 * reads them only once. Editors get an input field with a live length counter, and confirming
 * closes the dialog and passes the edited text to saveBlock. Readers see scrollable text that
 * falls back to tips, then to a hint string.
 */
package com.gj.rong.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager
import com.gj.basemodule.ui.dialog.BaseDialog
import com.gj.rong.room.RoomCosmeticsHolder
import com.yidui.jiaoyouba.R
import kotlinx.android.synthetic.main.dialog_voice_annount.*
import tv.zenlemex.core.util.UiUtils

class RoomVoiceAnnouncementDialog(context: Context, res: Int = R.style.base_dialog) : BaseDialog(context, res) {

    /**
     * Called with the edited text only when confirm is pressed; while null, the edited text is
     * dropped.
     */
    var saveBlock: ((String) -> Unit)? = null

    /**
     * Read in onCreate and modify, so it must be assigned before show().
     */
    var announcement: String = ""
    var tips: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_voice_annount)

        // Roles 1 and 4 may edit the announcement; everyone else only reads it
        if (RoomCosmeticsHolder.CosmeticsManager.getInstance().getUserRole() == 1 ||
            RoomCosmeticsHolder.CosmeticsManager.getInstance().getUserRole() == 4
        ) {

            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // Editors can leave only through the cancel or confirm buttons, not by the back key or
            // an outside touch.
            setCancelable(false)
            modify()
        } else {
            tvVoiceAnnountContent.visibility = View.VISIBLE
            tvVoiceAnnountContent.text =
                when {
                    // For example, an empty announcement with tips "x" shows "x"; if both are
                    // empty, the hint string is shown.
                    announcement.isNotEmpty() -> announcement
                    tips.isNotEmpty() -> tips
                    else -> UiUtils.getString(R.string.voice_annount_hint)
                }
            // Lets long announcements scroll inside the text view.
            tvVoiceAnnountContent.movementMethod = ScrollingMovementMethod.getInstance()
        }
    }

    private fun modify() {
        clEdLayout.visibility = View.VISIBLE
        // The counter formats the current length against 200; a 12-character announcement passes
        // the arguments 12 and 200.
        tvNameCount.text = UiUtils.getString(R.string.et_length, announcement.length, 200)
        tvVoiceAnnountEdit.setText(announcement)
        // Confirm starts disabled when there is no existing announcement.
        btnConfirm.isEnabled = tvVoiceAnnountEdit.text.isNotEmpty()
        tvVoiceAnnountEdit.isFocusableInTouchMode = true
        tvVoiceAnnountEdit.requestFocus()
        // Puts the cursor after the prefilled text.
        tvVoiceAnnountEdit.setSelection(tvVoiceAnnountEdit.text.length)
        tvVoiceAnnountEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                tvNameCount.text = UiUtils.getString(
                    R.string.et_length,
                    editable?.length,
                    200
                )
                // Clearing the field disables confirm; a null editable leaves it enabled.
                btnConfirm.isEnabled = editable == null || editable.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        btnCancel.setOnClickListener {
            dismiss()
        }
        btnConfirm.setOnClickListener {
            dismiss()
            // Runs after dismiss, using the field's text at the moment of the click.
            saveBlock?.invoke(tvVoiceAnnountEdit.text.toString())
        }
    }

}
