/*
 * Turns a FriendGiftModel broadcast into a styled SpannableStringBuilder. convert picks a builder
 * by broadType and showType, and each builder appends text, colored clickable names, a VIP badge
 * and inline images to the single span it is handed. initLongName and initLongRoomName shorten
 * names. Name click handlers log an event code and route through clickUserOrRoomNameJump, which
 * opens a voice room, a family page or a chat room depending on the broadcast kind and roomId.
 * Broadcast types 5 to 8 are voice-room variants, and they are suppressed entirely in check mode
 * or when vocal rooms are disabled.
 */
package com.zenlemex.chatapp.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.EnterVoiceRoomCheckEvent;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.utils.SpanConfig;
import com.gj.basemodule.utils.SpanUtils;
import com.gj.rong.room.RoomChatActivity;
import com.zenlemex.chatapp.ChatApp;
import com.zenlemex.chatapp.event.UserProfileEvent;
import com.zenlemex.login.model.MFConfig;
import com.yidui.jiaoyouba.R;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.UiUtils;

public class FriendGiftConvertor {

    /**
     * Returns an empty span for suppressed voice-room types, and also for type 3, type 2 or any
     * unlisted type, since no branch appends for them. For types 1, 5 and 7, showType 2 or 6
     * builds the box text with names always truncated. showType 5 builds the crown text in its own
     * name color. Any other showType builds the personal text followed by three clap emoji, and
     * showType 4 changes that personal name color. Example: broadType 5 with showType 6 gets
     * quantifier 个 and the 礼盒 ending.
     */
    public static SpannableStringBuilder convert(FriendGiftModel model, SpanConfig spanConfig) {
        // 广播类型 5~8 为语聊房广播
        boolean isVoiceRoomBroadcast = model.broadType == 5 || model.broadType == 6 ||
                model.broadType == 7 || model.broadType == 8;

        SpannableStringBuilder span = new SpannableStringBuilder();

        if (isVoiceRoomBroadcast && (AppConfig.getInstance().isCheckMode() || !MFConfig.getInstance().enableVocalRoom))
            return span;

        int nameColorRes = R.color.color_5564ff, textColorRes = R.color.a_text_color_333333;
        switch (model.broadType) {
            case FriendGiftModel.BROADCAST_TYPE_SOCIAL_GIFT:
            case 5:
            case 7:
                if (model.showType == 2
                        || model.showType == 6) { // 盲盒
                    convertSocialGift(model, spanConfig, span, true, false,
                            nameColorRes, textColorRes,
                            isVoiceRoomBroadcast ? "个" : "个盲盒，爆出",
                            isVoiceRoomBroadcast ? "，赠送礼盒有机会爆出酷炫礼物哦~" : "，赠送盲盒有机会爆出酷炫礼物哦~");
                } else if (model.showType == 5 /* 帝王礼物 */) {
                    convertSocialGift(model, spanConfig, span, false, true,
                            R.color.color_ffcc2121, textColorRes,
                            "个帝王礼物",
                            "，尽显帝王之气！\uFE0F");
                } else { // 个人礼物
                    convertSocialGift(model, spanConfig, span, false, false,
                            model.showType == 4 ? R.color.color_ffe105a1 : nameColorRes, textColorRes,
                            "个", "，掌声响起来");
                    // Three separate emoji spans are appended, and the loop index is passed to
                    // createSpan with each one.
                    for (int i = 1; i <= 3; i++) {
                        span.append(SpanUtils.helper.createSpan(ChatApp.appContext, R.drawable.rc_emoji_1f44f, UiUtils.dpToPx(20), UiUtils.dpToPx(20), i, spanConfig));
                    }
                }
                break;
            case 8:
                convertSocialCP(model, spanConfig, span, false, true, nameColorRes, textColorRes);
                break;
            case FriendGiftModel.BROADCAST_TYPE_BOX_GIFT:
                break;
            case FriendGiftModel.BROADCAST_TYPE_FAMILY_ENVELOPE:
            case 6:
                convertGroupRedPackage(model, spanConfig, span, nameColorRes, textColorRes);
                break;
        }
        return span;
    }

    /**
     * Red-packet text for broadType 4 (family) and 6 (voice room): nickname, VIP badge, room name,
     * verb, total coin amount and a closing line. Unlike the gift text, the room name is always
     * shown and never truncated, and a null roomName renders as empty text.
     */
    private static void convertGroupRedPackage(FriendGiftModel model, SpanConfig spanConfig, SpannableStringBuilder span, int nameColorRes, int textColorRes) {
        boolean isVoiceRoomBroadcast = model.broadType == 6;
        span.append(SpanUtils.helper.createSpan(initLongName(model.uNickname, model.roomId, false, false), nameColorRes, false,
                () -> {
                    if (isVoiceRoomBroadcast) {
                        OperationHelper.build().onEvent("VR_5");
                        clickUserOrRoomNameJump(isVoiceRoomBroadcast, model.roomId);
                    } else {
                        EventBus.getDefault().post(new UserProfileEvent(model.uid));
                    }
                    return null;
                }));
        setVipSpan(span, model.vipLevel, spanConfig);

        span.append(SpanUtils.helper.createSpan("在", textColorRes));

        String roomName = model.roomName != null ? model.roomName : "";
        span.append(SpanUtils.helper.createSpan(roomName, nameColorRes, true,
                () -> {
                    if (isVoiceRoomBroadcast) {
                        OperationHelper.build().onEvent("VR_6");
                    }
                    clickUserOrRoomNameJump(isVoiceRoomBroadcast, model.roomId);
                    return null;
                }));

        span.append(SpanUtils.helper.createSpan(isVoiceRoomBroadcast ? "语聊房发" : "聊天室发", textColorRes));

        span.append(SpanUtils.helper.createSpan(model.totalCoin + "金币", nameColorRes));

        span.append(SpanUtils.helper.createSpan("红包啦，快去围观吧！", textColorRes));
    }

    /**
     * convert reuses this builder for box, crown and personal gifts. alwaysShowRoomName forces
     * name truncation even without a room, isCrownGift tightens the truncation limits, and the
     * quantifier and end text change the wording. Types 5 and 7 count as voice-room broadcasts
     * here.
     */
    private static void convertSocialGift(FriendGiftModel model, SpanConfig spanConfig, SpannableStringBuilder span, boolean alwaysShowRoomName, boolean isCrownGift,
                                          int nameColorRes, int textColorRes, String giftQuantifier, String endText) {
        boolean isVoiceRoomBroadcast = model.broadType == 5 ||
                model.broadType == 7;
        span.append(SpanUtils.helper.createSpan(initLongName(model.uNickname, model.roomId, alwaysShowRoomName, isCrownGift), nameColorRes, false,
                () -> {
                    if (isVoiceRoomBroadcast) {
                        OperationHelper.build().onEvent("VR_4");
                        clickUserOrRoomNameJump(true, model.roomId);
                    } else {
                        EventBus.getDefault().post(new UserProfileEvent(model.uid));
                    }
                    return null;
                }));
        setVipSpan(span, model.vipLevel, spanConfig);

        // With roomId 0 or a null roomName, the room part is dropped and the sentence starts
        // straight at 送了, for example 送了3个.
        if (model.roomId != 0 && model.roomName != null) {// 有房间信息
            span.append(SpanUtils.helper.createSpan("在", textColorRes));

            span.append(SpanUtils.helper.createSpan(initLongRoomName(model.roomName, isCrownGift), nameColorRes, true,
                    () -> {
                        if (isVoiceRoomBroadcast) {
                            OperationHelper.build().onEvent("VR_6");
                        }
                        clickUserOrRoomNameJump(isVoiceRoomBroadcast, model.roomId);
                        return null;
                    }));
            span.append(SpanUtils.helper.createSpan((isVoiceRoomBroadcast ? "语聊房送了" : "聊天室送了") + model.num + giftQuantifier, textColorRes));
        } else {
            span.append(SpanUtils.helper.createSpan("送了" + model.num + giftQuantifier, textColorRes));
        }

        span.append(SpanUtils.helper.createSpan(model.giftName, nameColorRes));

        span.append(SpanUtils.helper.createSpan(ChatApp.appContext, model.img, UiUtils.dpToPx(25), UiUtils.dpToPx(25), spanConfig));

        // The value part only appears when totalCoin exceeds 1, so a 1-coin gift shows no price.
        if (model.ifNeedToShowGiftValue()) {
            span.append(SpanUtils.helper.createSpan("（价值", textColorRes));

            span.append(SpanUtils.helper.createSpan(model.totalCoin + "金币", nameColorRes));

            span.append(SpanUtils.helper.createSpan("）", textColorRes));
        }

        // Relationship wording is added only for type 7, and only when a non-empty relationship
        // was sent.
        if (model.broadType == 7 &&
                !TextUtils.isEmpty(model.relationship)) {
            span.append(SpanUtils.helper.createSpan("组成" + model.relationship, textColorRes));
        }

        span.append(SpanUtils.helper.createSpan(endText, textColorRes));
    }

    /**
     * Pair text for broadType 8: first name, VIP badge, optional room, 和, second name, then the
     * relationship and three clap emoji. convert passes isCrownGift true, so with a non-zero
     * roomId both names are cut at 4 characters and the room name at 3. For example, the room name
     * 星光小屋 becomes 星光小....
     */
    private static void convertSocialCP(FriendGiftModel model, SpanConfig spanConfig, SpannableStringBuilder span, boolean alwaysShowRoomName, boolean isCrownGift,
                                        int nameColorRes, int textColorRes) {
        boolean isCpBroadcast = model.broadType == 8;
        span.append(SpanUtils.helper.createSpan(initLongName(model.uNickname, model.roomId, alwaysShowRoomName, isCrownGift), nameColorRes, false,
                () -> {
                    if (isCpBroadcast) {
                        OperationHelper.build().onEvent("VR_4");
                        clickUserOrRoomNameJump(true, model.roomId);
                    } else {
                        EventBus.getDefault().post(new UserProfileEvent(model.uid));
                    }
                    return null;
                }));
        setVipSpan(span, model.vipLevel, spanConfig);

        if (model.roomId != 0 && model.roomName != null) {// 有房间信息
            span.append(SpanUtils.helper.createSpan("在", textColorRes));

            span.append(SpanUtils.helper.createSpan(initLongRoomName(model.roomName, isCrownGift), nameColorRes, true,
                    () -> {
                        if (isCpBroadcast) {
                            OperationHelper.build().onEvent("VR_6");
                        }
                        clickUserOrRoomNameJump(isCpBroadcast, model.roomId);
                        return null;
                    }));
        }

        span.append(SpanUtils.helper.createSpan("和", textColorRes));

        span.append(SpanUtils.helper.createSpan(initLongName(model.tNickname, model.roomId, alwaysShowRoomName, isCrownGift), nameColorRes, false,
                () -> {
                    if (isCpBroadcast) {
                        OperationHelper.build().onEvent("VR_4");
                        clickUserOrRoomNameJump(true, model.roomId);
                    } else {
                        EventBus.getDefault().post(new UserProfileEvent(model.uid));
                    }
                    return null;
                }));

        span.append(SpanUtils.helper.createSpan("达成" + model.relationship + "啦~掌声响起来 ", textColorRes));
        for (int i = 1; i <= 3; i++) {
            span.append(SpanUtils.helper.createSpan(ChatApp.appContext, R.drawable.rc_emoji_1f44f, UiUtils.dpToPx(20), UiUtils.dpToPx(20), i, spanConfig));
        }
    }

    /**
     * Chooses the badge by vipLevel: 1 and 4 share the month icon, 2 gets season and 3 gets year.
     * Any other level, including 0, returns before the append and adds nothing.
     */
    private static void setVipSpan(SpannableStringBuilder span, int vipLevel, SpanConfig spanConfig) {
        int vipIconRes;
        switch (vipLevel) {
            case 1:
            case 4:
                vipIconRes = R.drawable.icon_vip_month;
                break;
            case 2:
                vipIconRes = R.drawable.icon_vip_season;
                break;
            case 3:
                vipIconRes = R.drawable.icon_vip_year;
                break;
            default:
                return;
        }
        span.append(SpanUtils.helper.createSpan(ChatApp.appContext, vipIconRes, UiUtils.dpToPx(23), UiUtils.dpToPx(13), spanConfig));
    }

    /**
     * Cuts to 3 characters plus an ellipsis for crown gifts and to 5 otherwise. A 6-character name
     * keeps its first 5 and gains ..., while a 5-character name is left unchanged.
     */
    private static String initLongRoomName(String name, boolean isCrownGift) {
        if (isCrownGift) {
            if (name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }
        } else {
            if (name.length() > 5) {
                name = name.substring(0, 5) + "...";
            }
        }
        return name;
    }

    /**
     * Truncation applies only when roomId is not 0 or the caller forces it; otherwise the full
     * nickname is kept. The limit is 4 characters for crown gifts and 5 otherwise, so abcdefg in a
     * room becomes abcd... or abcde....
     */
    private static String initLongName(String name, Long roomId, boolean alwaysShowRoomName, boolean isCrownGift) {
        if (roomId != 0 || alwaysShowRoomName) {
            if (isCrownGift) {
                if (name.length() > 4) {
                    name = name.substring(0, 4) + "...";
                }
            } else {
                if (name.length() > 5) {
                    name = name.substring(0, 5) + "...";
                }
            }
        }
        return name;
    }

    /**
     * Rapid repeat taps are ignored. Voice-room clicks post an EnterVoiceRoomCheckEvent with the
     * room id as text and two zero arguments. Other clicks treat a roomId above 10000 as a family
     * and open the family detail route with FID_KEY, for example 20001. Smaller ids, such as 888,
     * open the chat room.
     */
    private static void clickUserOrRoomNameJump(boolean isVoiceRoomBroadcast, Long roomId) {
        if (UiUtils.isFastDoubleClick()) return;
        if (isVoiceRoomBroadcast) {
            EventBus.getDefault().post(new EnterVoiceRoomCheckEvent(roomId.toString(), 0, 0));
        } else {
            if (roomId > 10000L) {
                ARouter.getInstance().build("/chat/FamilyDetailActivity")
                        .withString("FID_KEY", String.valueOf(roomId))
                        .navigation();
            } else {
                // The current top activity is used as the host, so it must be a FragmentActivity
                // for the cast to succeed.
                RoomChatActivity.start((FragmentActivity) ChatApp.getTopActivityRef().get(), String.valueOf(roomId));
            }
        }
    }
}
