package com.gj.rong.utils;

import android.text.TextUtils;
import android.util.LruCache;

import com.gj.rong.conversations.ConversationMessageConverter;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Reads the IM messages of the chat rows. A message's content is read once and kept, so that what
 * the rows change on it (a voice message listened to) stays when the row is bound again.
 */
public class MessageUtils {
    private static final LruCache<String, MessageContent> CONTENTS = new LruCache<>(500);

    /** The content of an IM message, or null for anything else. */
    public static MessageContent getContent(Object message) {
        if (!(message instanceof V2TIMMessage)) {
            return null;
        }
        V2TIMMessage msg = (V2TIMMessage) message;
        MessageContent content = msg.getMsgID() == null ? null : CONTENTS.get(msg.getMsgID());
        if (content == null) {
            content = ConversationMessageConverter.convert(msg);
            if (content != null && msg.getMsgID() != null) {
                CONTENTS.put(msg.getMsgID(), content);
            }
        }
        return content;
    }

    /** Keeps a changed content for the message. */
    public static void updateContent(Object message, MessageContent content) {
        if (message instanceof V2TIMMessage && ((V2TIMMessage) message).getMsgID() != null) {
            CONTENTS.put(((V2TIMMessage) message).getMsgID(), content);
        }
    }

    /** A one-to-one message that users wrote (text or chat), not a notice. */
    public static boolean isChatMessage(V2TIMMessage msg) {
        if (!TextUtils.isEmpty(msg.getGroupID())) {
            return false;
        }
        MessageContent content = getContent(msg);
        return content instanceof CustomerMessage || content instanceof TextMessage;
    }

    /** A message that a user wrote, which shows with its sender's avatar. */
    public static boolean isNormalMessage(Object message) {
        return message instanceof V2TIMMessage && isChatMessage((V2TIMMessage) message);
    }

    public static boolean isSelf(Object message) {
        return message instanceof V2TIMMessage && ((V2TIMMessage) message).isSelf();
    }

    /** The message's time in ms. */
    public static long getTimestamp(Object message) {
        return message instanceof V2TIMMessage ? ((V2TIMMessage) message).getTimestamp() * 1000 : 0;
    }

    public static String getMessageId(Object message) {
        return message instanceof V2TIMMessage ? ((V2TIMMessage) message).getMsgID() : null;
    }

    public static String getSenderId(Object message) {
        return message instanceof V2TIMMessage ? ((V2TIMMessage) message).getSender() : null;
    }
}
