package com.lormedex.calridex.event

/** The app's timed work is to run (count: the runs so far). */
class TimerRunEvent(val count: Int)
