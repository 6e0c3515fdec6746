package com.gj.rong.event

import com.tencent.imsdk.v2.V2TIMMessage

/** A call tip was inserted into a chat. */
class CallTipsInsertedEvent(val message: V2TIMMessage)
