package com.zenlemex.login

import tv.zenlemex.core.util.UiUtils

fun dpToPx(dp: Int): Int = UiUtils.dpToPx(dp.toFloat())

/** This many dp in pixels. */
val Int.dp: Int get() = dpToPx(this)
