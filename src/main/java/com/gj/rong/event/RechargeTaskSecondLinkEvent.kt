package com.gj.rong.event

/** A tap on the link of a chat notice (RechargeTaskSecondLink). */
class RechargeTaskSecondLinkEvent
