package com.gj.rong.event

/** The user left the group (or was made to). */
class GroupQuitEvent(val groupID: String)
