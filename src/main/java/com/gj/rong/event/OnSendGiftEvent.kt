package com.gj.rong.event

import com.lormedex.calridex.live.model.LiveGift
import com.gj.rong.model.GiftResponse
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 发送礼物
 * @property giftResponse GiftResponse
 * @property gift LiveGift
 * @property giftNum String
 * @property message V2TIMMessage
 * @constructor
 */
class OnSendGiftEvent(val giftResponse: GiftResponse, val gift: LiveGift, val giftNum : String, val message: V2TIMMessage)
