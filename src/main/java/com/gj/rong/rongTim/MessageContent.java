package com.gj.rong.rongTim;

/**
 * The content of an IM message as the app reads it: what the message's custom element carries
 * (its JSON data, the kind named by the element's extension), or the text of a text message.
 */
public abstract class MessageContent {
}
