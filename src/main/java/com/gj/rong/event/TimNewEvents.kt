package com.gj.rong.event

import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Tim新消息
 * @property message V2TIMMessage
 * @constructor
 */
class TimNewEvents(val message: V2TIMMessage){
}
