package com.gj.rong.event

/** Start pushing the voice room's audio again. */
class VoiceRoomStartAudioEvent
