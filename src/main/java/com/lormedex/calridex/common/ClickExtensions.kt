package com.lormedex.calridex.common

import android.view.View
import tv.zenlemex.core.util.UiUtils

/** Runs the listener on a tap, ignoring a tap within 500 ms of the last one. */
fun <T : View> T.click(listener: (T) -> Unit) {
    UiUtils.setOnClickListener(this) {
        @Suppress("UNCHECKED_CAST")
        listener(it as T)
    }
}
