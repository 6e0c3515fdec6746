package com.gj.rong.event

/** An IM message was received from a conversation (targetId). */
class ReceiveMessageEvent(@JvmField val targetId: String?, @JvmField val message: Any?)
