/*
 * Reads IM messages for the chat screens. parse(V2TIMMessage) builds an ImMessageInfo from the
 * message's status and sender, and adds the room extra for group messages through
 * ConversationMessageConverter. parse(MessageContent, String) picks the text out of the content
 * kinds it knows. Both methods are static and keep no state.
 */
package com.gj.rong.parser;

import com.gj.rong.conversations.ConversationMessageConverter;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.ImMessageInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.room.message.RoomCustomerMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageParser {

    /** The kind and sending state of an IM message (null for none). */
    public static ImMessageInfo parse(V2TIMMessage message) {
        if (message == null) {
            return null;
        }
        // Only a locally revoked message gets TYPE_REVOKED; every other status leaves the type at
        // 0.
        boolean revoked = message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        // Statuses up to SEND_FAIL pass through as the send status; any later status, such as
        // local revoked, becomes 0.
        int sendStatus = message.getStatus() <= V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL ? message.getStatus() : 0;
        // The last flag is true only for this user's own message that was sent successfully.
        ImMessageInfo info = new ImMessageInfo(revoked ? ImMessageInfo.TYPE_REVOKED : 0, sendStatus,
                message.isSelf() && message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        // Only group messages carry a room extra; a one-to-one message returns with no extra set.
        if (message.getGroupID() != null) {
            MessageContent content = ConversationMessageConverter.convert(message);
            if (content instanceof RoomCustomerMessage) {
                info.setExtra(((RoomCustomerMessage) content).extra);
            }
        }
        return info;
    }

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
        // Any other kind, and null content, give an empty string rather than null.
        return "";
    }
}
