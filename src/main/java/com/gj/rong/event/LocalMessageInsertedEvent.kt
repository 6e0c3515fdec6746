package com.gj.rong.event

import com.tencent.imsdk.v2.V2TIMMessage

/** A notice was inserted into a chat by this device. */
class LocalMessageInsertedEvent(val message: V2TIMMessage)
