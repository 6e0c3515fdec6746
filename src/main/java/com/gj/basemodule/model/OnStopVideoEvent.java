package com.gj.basemodule.model;

/** Asks the videos that play on a page to stop, because another one starts or the page scrolls away. */
public class OnStopVideoEvent {
}
