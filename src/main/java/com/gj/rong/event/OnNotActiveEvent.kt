package com.gj.rong.event

/** The conversation list entered (true) or left the mode of choosing inactive users to clean up. */
class OnNotActiveEvent(val isActive: Boolean)
