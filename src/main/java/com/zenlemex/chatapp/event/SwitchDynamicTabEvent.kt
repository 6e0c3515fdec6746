package com.zenlemex.chatapp.event

/** Switch the main screen to the dynamic tab. */
class SwitchDynamicTabEvent
