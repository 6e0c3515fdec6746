package com.gj.rong.event

/** Open (true) or close the microphone in the voice room. */
class VoiceRoomMicStatusChangeEvent(val status: Boolean)
