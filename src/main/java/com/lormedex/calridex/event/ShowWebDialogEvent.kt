package com.lormedex.calridex.event

/** Show a page in a web dialog: full screen, or half of it at the given height. */
class ShowWebDialogEvent(val url: String, val isFull: Boolean, val height: Int = 0, val params: String? = null)
