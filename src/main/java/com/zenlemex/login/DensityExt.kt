package com.zenlemex.login

import tv.zenlemex.core.util.UiUtils

/** This many dp in pixels. */
fun Int.dp2px(): Int = UiUtils.dpToPx(this.toFloat())
