package com.lormedex.calridex.common

import android.os.SystemClock
import android.view.View

/** Taps that count once within an interval, and small number helpers for views. */
object ClickUtils {
    private var lastGlobalClick = 0L

    /**
     * Runs block on a tap of the view, leaving out taps within interval ms of the last one that
     * ran: the view's own last tap, or the last of all such views when global is true.
     */
    @JvmStatic
    fun setOnThrottledClickListener(view: View, interval: Long, global: Boolean, block: (View) -> Unit) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val last = if (global) lastGlobalClick else lastClick
            if (now - last >= interval) {
                lastClick = now
                if (global) lastGlobalClick = now
                block(it)
            }
        }
    }

    /** The value within min..max. */
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)
}
