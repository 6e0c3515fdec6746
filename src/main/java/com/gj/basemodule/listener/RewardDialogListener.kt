package com.gj.basemodule.listener

import com.gj.basemodule.ui.dialog.AngelDialog

/** Hears a reward dialog: shown, reward received, dismissed. */
interface RewardDialogListener {
    fun onShow(dialog: AngelDialog)
    fun onReceived()
    fun onDismiss()
}
