package com.lormedex.calridex.event

/** Show a page in the full-screen web dialog. */
class ShowFullWebDialogEvent(val url: String?)
