package com.gj.basemodule

/** Leave the current voice room: type 0 clears it at once, 1 after quitting, 2 quits and clears; showResult opens the result page. */
class LeaveVoiceRoomEvent(val isShowResult: Boolean, val type: Int)
