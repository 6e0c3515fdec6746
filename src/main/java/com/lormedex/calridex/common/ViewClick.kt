package com.lormedex.calridex.common

import android.view.View
import tv.zenlemex.core.util.UiUtils

/** Runs the block on a tap; taps within 500 ms of the last one are ignored. */
fun View.click(block: (View) -> Unit) {
    setOnClickListener {
        if (!UiUtils.isFastClick()) block(it)
    }
}
