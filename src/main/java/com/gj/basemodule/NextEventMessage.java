package com.gj.basemodule;

/** Asks the main screen for the next of its queued dialogs (the one before it is done). */
public class NextEventMessage {
}
