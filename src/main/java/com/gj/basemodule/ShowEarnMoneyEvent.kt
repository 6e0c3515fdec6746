package com.gj.basemodule

/** Queue the earn money dialog on the main screen. */
class ShowEarnMoneyEvent
