package com.calridex.audiochat.onevone.event

/** Posted when the user takes up a call (or a voice mode that ends the others). */
class CallPickupEvent
