package com.gj.rong.event

import com.gj.rong.room.message.SimpleUserInfo

/** An avatar in a room was tapped. */
class AvatarClickEvent(val userInfo: SimpleUserInfo)
