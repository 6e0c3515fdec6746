package com.zenlemex.chatapp.event

/** Show the earn money dialog. */
class EarnMoneyEvent
