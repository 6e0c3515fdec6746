package com.lormedex.calridex.event

/** Open the recharge page. */
class RechargeEvent
