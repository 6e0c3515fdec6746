package com.zenlemex.chatapp.event

/** Ask for the location permission and the location. */
class RequestLocationEvent
