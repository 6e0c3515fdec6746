package com.lormedex.calridex.event

/** Open the one-to-one chat with a user after a call invitation: time is the call's time (empty: no cancel notice), type 1 audio else video. */
class PrivateChatInviteEvent(val time: String?, val type: Int, val userId: String, val isC2c: Boolean)
