package com.lormedex.calridex.event;

/** The tips should be loaded again. */
public class TipsRefreshEvent {
}
