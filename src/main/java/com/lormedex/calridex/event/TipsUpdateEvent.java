package com.lormedex.calridex.event;

/** The tips changed. */
public class TipsUpdateEvent {
}
