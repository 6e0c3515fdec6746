package com.gj.rong.event

import com.gj.rong.room.message.VocalRoomMessage

/**
 * 语音房用户进入
 * @property msg VocalRoomMessage
 * @constructor
 */
class VoiceRoomUserEnterEvent(val msg: VocalRoomMessage)
