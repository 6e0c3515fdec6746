package com.lormedex.calridex.event

/** Show a page in the half-screen web dialog, with its extra data. */
class ShowHalfWebDialogEvent(val url: String, val extra: String? = null)
