package com.lormedex.calridex.teenmode.model

/** The teen mode was switched on or off. */
class TeenModeStatusEvent
