/*
 * Event holding a call type integer, which defaults to -1 when omitted.
 */
package com.gj.rong.event

class OnJumpToCallBackEvent(val callType:Int=-1)
