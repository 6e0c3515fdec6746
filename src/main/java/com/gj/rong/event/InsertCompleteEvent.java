package com.gj.rong.event;

/** The greeting messages of a pickup were all put into their conversations. */
public class InsertCompleteEvent {
}
