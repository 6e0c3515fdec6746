package com.zenlemex.chatapp.event

/** Record my voice introduction. */
class RecordVoiceEvent
