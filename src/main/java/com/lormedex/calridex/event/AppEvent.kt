package com.lormedex.calridex.event

/** An app-wide notice on the event bus, which the main screen hears. */
class AppEvent
