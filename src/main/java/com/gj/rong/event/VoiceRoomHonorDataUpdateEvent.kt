package com.gj.rong.event

/** The room's honour (VoiceRoomHelper.RoomManager's honorData) changed. */
class VoiceRoomHonorDataUpdateEvent
