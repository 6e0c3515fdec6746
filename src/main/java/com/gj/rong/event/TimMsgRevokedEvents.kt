package com.gj.rong.event

/**
 * Tim消息已撤回
 * @property msgID String
 * @constructor
 */
class TimMsgRevokedEvents(val msgID:String)
