package com.zenlemex.chatapp.event

/** The location permission was granted. */
class LocationPermissionGrantedEvent
