package com.zenlemex.chatapp.voiceroom.bean

/** The answer of the check before jumping into a voice room: passing it is all it tells. */
class JumpCheckBean
