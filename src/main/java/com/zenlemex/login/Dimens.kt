package com.zenlemex.login

import tv.zenlemex.core.util.UiUtils

fun dpToPx(dp: Int): Int = UiUtils.dpToPx(dp.toFloat())
