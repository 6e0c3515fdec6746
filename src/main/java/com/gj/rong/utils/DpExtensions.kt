package com.gj.rong.utils

import tv.zenlemex.core.util.UiUtils

/** This many dp in pixels. */
fun Int.getDp(): Int = UiUtils.dpToPx(this.toFloat())
