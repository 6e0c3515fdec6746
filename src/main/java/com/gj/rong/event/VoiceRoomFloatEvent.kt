package com.gj.rong.event

import com.gj.rong.bean.FloatingScreenBean

/**
 * 语音房漂浮消息变动
 */
class VoiceRoomFloatEvent(val bean: FloatingScreenBean)
