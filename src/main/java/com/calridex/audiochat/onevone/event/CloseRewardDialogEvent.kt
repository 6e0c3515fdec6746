package com.calridex.audiochat.onevone.event

/** Close the reward dialog that the main screen shows. */
class CloseRewardDialogEvent
