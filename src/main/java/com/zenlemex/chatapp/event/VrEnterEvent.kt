package com.zenlemex.chatapp.event

/** Asks the main screen to enter the voice room of this id. */
class VrEnterEvent(val vrId: String?)
