package com.zenlemex.chatapp.event

/** Show the auto greet dialog. */
class AutoGreetEvent
