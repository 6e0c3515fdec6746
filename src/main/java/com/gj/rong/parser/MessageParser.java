package com.gj.rong.parser;

import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;

public class MessageParser {

    /** The text that a message shows in a notification from the user uid. */
    public static String parse(MessageContent content, String uid) {
        if (content instanceof CustomerMessage) {
            return ((CustomerMessage) content).getContent();
        } else if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof CustomNotifMessage) {
            return ((CustomNotifMessage) content).content;
        } else if (content instanceof CustomCallMessage) {
            return ((CustomCallMessage) content).content;
        }
        return "";
    }
}
