/*
 * Holds a plain text message's content, set by the constructor and read through getContent.
 */
package com.gj.rong.rongTim;

/** A plain text message. */
public class TextMessage extends MessageContent {
    public String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
