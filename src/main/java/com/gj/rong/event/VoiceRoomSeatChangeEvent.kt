package com.gj.rong.event

/** The voice room's seats changed: pos is the seat (0 the host's), -1 for all of them. */
class VoiceRoomSeatChangeEvent(val pos: Int)
