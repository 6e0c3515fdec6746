package com.gj.rong.event

import com.gj.rong.rongTim.MessageContent
import com.tencent.imsdk.v2.V2TIMMessage

/** A message from someone else arrived, with its content as the app reads it. */
class TimMessageContentEvent(val timMessage: V2TIMMessage, val message: MessageContent?)
