package com.gj.basemodule.model

/** Open the rank page of a chat room. */
class OnJump2ChatRoomRank(val roomId: String?)
