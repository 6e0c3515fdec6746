package com.gj.rong.event

import com.lormedex.calridex.live.model.LiveGift

/**
 * 礼物更新
 * @property gift LiveGift
 * @constructor
 */
class OnGiftUpdateEvent(val gift: LiveGift)
