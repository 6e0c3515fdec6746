package com.gj.rong.event

/** The user was kicked out of the group. */
class GroupKickedEvent(val groupID: String)
