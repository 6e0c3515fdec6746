package com.gj.rong.event

/** A tap on the first link of the recharge task notice. */
class RechargeTaskFirstLinkEvent(val fromChat: Boolean)
