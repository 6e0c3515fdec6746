package com.zenlemex.chatapp.widgets.item

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import tv.zenlemex.core.util.UiUtils

/** The drawable of this resource id, a new instance on each call. */
fun Int.createDrawable(): Drawable = ContextCompat.getDrawable(UiUtils.getContext(), this)!!
