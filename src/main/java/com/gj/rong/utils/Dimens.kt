package com.gj.rong.utils

import tv.zenlemex.core.util.UiUtils

/** This many dp in pixels. */
val Int.dp: Int
    @JvmName("dpOf")
    get() = getDp(this)

/** value dp in pixels. */
fun getDp(value: Int): Int = UiUtils.dpToPx(value)
