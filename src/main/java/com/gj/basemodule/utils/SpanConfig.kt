package com.gj.basemodule.utils

import android.widget.TextView

/**
 * Where spans are shown: the text view (null: none yet) that a picture loaded later is drawn into,
 * and whose links are made tappable.
 */
class SpanConfig(@JvmField val target: TextView?)
