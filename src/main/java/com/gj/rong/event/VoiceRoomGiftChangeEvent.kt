package com.gj.rong.event

import com.gj.rong.gift.GiftPlayData
import com.gj.rong.room.message.VocalRoomMessage

/**
 * 语音房礼物变动
 * @property msg VocalRoomMessage?
 * @property giftData GiftPlayData?
 * @constructor
 */
class VoiceRoomGiftChangeEvent(val msg: VocalRoomMessage? = null, val giftData: GiftPlayData? = null)
