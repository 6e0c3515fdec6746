package com.gj.basemodule

/** Queue the auto greet dialog on the main screen. */
class ShowAutoGreetEvent
