package com.gj.rong.message;

import android.text.TextUtils;

import com.gj.rong.conversations.ConversationMessageConverter;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.tencent.imsdk.v2.V2TIMMessage;

/** What kind of greeting or gift a chat message is, by its info's messageType. */
public class AutoGreetHelper {
    /** A greeting, with the hello gift that its receiver can take. */
    public static final int TYPE_GREETING = 1;
    /** A greeting that tells both users live in the same city. */
    public static final int TYPE_SAME_CITY_GREETING = 2;
    /** A gift. */
    public static final int TYPE_GIFT = 11;

    public static boolean isGreeting(CustomExtra extra) {
        return extra != null && extra.msgInfo != null && extra.msgInfo.messageType == TYPE_GREETING;
    }

    public static boolean isSameCityGreeting(CustomExtra extra) {
        return extra != null && extra.msgInfo != null && extra.msgInfo.messageType == TYPE_SAME_CITY_GREETING;
    }

    public static boolean isGiftMessage(CustomExtra extra) {
        return extra != null && extra.msgInfo != null && extra.msgInfo.messageType == TYPE_GIFT && extra.gift != null;
    }

    /** A gift with an effect to play, or an intimacy effect. */
    public static boolean isEffectMessage(V2TIMMessage msg) {
        MessageContent content = ConversationMessageConverter.convert(msg);
        if (content instanceof IntimacyEffectMessage) {
            return true;
        }
        if (!(content instanceof CustomerMessage) || !isGiftMessage(((CustomerMessage) content).getExtra())) {
            return false;
        }
        com.gj.rong.model.GiftInfo gift = ((CustomerMessage) content).getExtra().gift;
        return !TextUtils.isEmpty(gift.androidEffect) || !TextUtils.isEmpty(gift.androidVapEffect);
    }
}
