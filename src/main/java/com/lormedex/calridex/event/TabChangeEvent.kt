package com.lormedex.calridex.event

/** The main screen switched from one tab to another (tab indexes). */
class TabChangeEvent(val from: Int, val to: Int)
