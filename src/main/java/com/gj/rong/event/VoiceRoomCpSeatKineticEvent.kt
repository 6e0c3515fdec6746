package com.gj.rong.event

import com.zenlemex.chatapp.voiceroom.bean.VRCpEffect

/** The effects of a CP room's two pairs of seats changed. */
class VoiceRoomCpSeatKineticEvent(val oneEffect: VRCpEffect?, val twoEffect: VRCpEffect?)
