package com.gj.rong.event

/** The viewer put a user in their black list (isBlock) or took them out. */
class OnRefreshUserStatusEvent(val isBlock: Boolean)
