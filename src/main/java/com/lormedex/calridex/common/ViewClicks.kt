package com.lormedex.calridex.common

import android.view.View
import tv.zenlemex.core.util.UiUtils

/** Runs clickAction on each tap of the view. */
fun View.onClick(clickAction: (View) -> Unit) = setOnClickListener { clickAction(it) }

/** Runs block on each tap of the view. */
fun View.setOnClick(block: (View) -> Unit) = setOnClickListener { block(it) }

/** Runs block on a tap, unless it comes within the app's quick-tap interval of the last one. */
fun View.clickWithTrigger(block: (View) -> Unit) = UiUtils.setOnClickListener(this) { block(it) }
