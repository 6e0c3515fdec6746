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
    /** A marketing message: a gift icon with the hello gift's state. */
    public static final int TYPE_MARKETING = 4;
    /** A voice that the app sends for the user as an automatic reply. */
    public static final int TYPE_AUTO_REPLY = 6;
    /** A gift. */
    public static final int TYPE_GIFT = 11;

    private static CustomExtra extraOf(Object message) {
        MessageContent content = com.gj.rong.utils.MessageUtils.getContent(message);
        return content instanceof CustomerMessage ? ((CustomerMessage) content).getExtra() : null;
    }

    /** An automatic reply that is a voice. */
    public static boolean isAutoReplyVoice(Object message) {
        CustomExtra extra = extraOf(message);
        return extra != null && extra.msgInfo != null && extra.msgInfo.messageType == TYPE_AUTO_REPLY && extra.msgInfo.isVoice();
    }

    /** A greeting the app sent for the user. */
    public static boolean isAutoGreet(Object message) {
        return com.gj.rong.utils.MessageUtils.getContent(message) instanceof CustomAutoGreetMessage;
    }

    public static boolean isMarketingMessage(CustomExtra extra) {
        return extra != null && extra.msgInfo != null && extra.msgInfo.messageType == TYPE_MARKETING;
    }

    /** Automatic greetings take the user's own bubble (mystery box) style. */
    public static boolean supportsBubble(Object message) {
        return isAutoGreet(message);
    }

    /** Greetings that ask for no bubble keep the plain one. */
    public static boolean excludesBubble(MessageContent content) {
        return content instanceof CustomAutoGreetMessage && ((CustomAutoGreetMessage) content).getExtra() != null
                && ((CustomAutoGreetMessage) content).getExtra().msgInfo != null
                && !((CustomAutoGreetMessage) content).getExtra().msgInfo.hasBubble();
    }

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
