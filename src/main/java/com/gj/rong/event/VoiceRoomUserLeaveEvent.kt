/*
 * Event wrapping a single VocalRoomMessage and holding no other data.
 */
package com.gj.rong.event

import com.gj.rong.room.message.VocalRoomMessage

class VoiceRoomUserLeaveEvent(val msg: VocalRoomMessage)
