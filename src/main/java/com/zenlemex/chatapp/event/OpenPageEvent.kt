package com.zenlemex.chatapp.event

/** Open a page of the app (data: the page's address, see PageJumpHelper). */
class OpenPageEvent(val data: String?)
