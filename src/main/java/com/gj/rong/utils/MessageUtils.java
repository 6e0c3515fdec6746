package com.gj.rong.utils;

import android.text.TextUtils;

import com.gj.rong.conversations.ConversationMessageConverter;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageUtils {

    /** The content of an IM message, or null for anything else. */
    public static MessageContent getContent(Object message) {
        return message instanceof V2TIMMessage ? ConversationMessageConverter.convert((V2TIMMessage) message) : null;
    }

    /** A one-to-one message that users wrote (text or chat), not a notice. */
    public static boolean isChatMessage(V2TIMMessage msg) {
        if (!TextUtils.isEmpty(msg.getGroupID())) {
            return false;
        }
        MessageContent content = getContent(msg);
        return content instanceof CustomerMessage || content instanceof TextMessage;
    }
}
