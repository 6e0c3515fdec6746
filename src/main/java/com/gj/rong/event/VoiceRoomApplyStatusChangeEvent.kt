package com.gj.rong.event

/** The user's application for a seat changed: 1 applying, 0 none. */
class VoiceRoomApplyStatusChangeEvent(val status: Int)
