package com.gj.basemodule.common;

/** The app's web pages, relative to the web server. */
public class WebConstants {
    public static final String REGISTER_PROTOCOL = "/dist/agreement/register.html";
    public static final String CHAT_PRIVATE = "/dist/agreement/privacy.html";
    public static final String BILK_TIPS = "/dist/agreement/antiFraud.html";
    public static final String VOICE_ROOM_REAL_PERSON_AUTHENTICATION = "/dist/auth/realPerson.html";
    public static final String GET_TASK_CENTER_URL = "/dist/task/center.html";
    public static final String CP_RULE = "/dist/vocalRoom/cpRule.html";
    /** Buying the membership that chatting needs (opened when the server asks for it). */
    public static final String URL_SOCIAL_PAY = "/dist/pay/social.html";

    public static final String CREATE_VOICE_ROOM_PROTOCOL = "/dist/agreement/voiceRoom.html";

    /** The honour levels of a room. */
    public static final String HONOR_LEVEL = "/dist/honor/level.html";
    /** What a lucky box gift can give. */
    public static final String WEB_LUCKY_BOX_DETAIL = "/dist/gift/luckyBox.html";
    /** Buying a VIP membership. */
    public static final String URL_SOCIAL_BUY_PANEL = "/dist/vip/buy.html";

    /** The voice rooms' ranking page. */
    public static String getVRRank() {
        return "/dist/rank/voiceRoom.html";
    }

    /** Real-name verification's state page; the caller adds "?status=". */
    public static final String REAL_NAME = "/dist/auth/realName.html";
    public static final String MAKEFRIENDS_NORMS = "/dist/makeFriends/norms.html";
    public static final String GIFT_HISTORY = "/dist/makeFriends/giftHistory.html";
    public static final String PERSONAL_DRESS = "/dist/makeFriends/dressUp.html";
    public static final String VIP_CENTER = "/dist/makeFriends/vipCenter.html";
    public static final String COMMON_ME_INCOME_URL_FOR_CHAT = "/dist/makeFriends/income.html";
    public static final String GET_MAKE_FRIEND_SHARE = "/dist/makeFriends/share.html";
    public static final String GET_MY_ANCHOR_LEVEL_URL_FOR_CHAT = "/dist/makeFriends/level.html";
    public static final String CALL_RECORD_URL = "/dist/makeFriends/callRecord.html";
    /** Carries no query of its own: my page adds "?unreadMsgCount=". */
    /** The day's sign-in page. */
    public static final String GET_MAKE_FRIEND_URL = "/dist/makeFriends/daySign.html";
    /** The quiz's page. */
    public static final String QUIZ = "/dist/makeFriends/quiz.html";
    public static final String HELP_AND_FEEDBACK = "/dist/makeFriends/help.html";
    public static final String MY_MEDAL = "/dist/makeFriends/medal.html";
    /** The recharge page, a full address (not joined to the web server by its callers). */
    public static final String RECHARGE_WEB_URL_FOR_CHAT_NEW = getFullWebMDomain("/dist/makeFriends/recharge.html");

    /** Real-name verification's form, for a user who has not started it. */
    public static String getAuthentication() {
        return "/dist/auth/authentication.html";
    }

    public static String getFullWebMDomain(String path) {
        return Consts.BASE_M_URL_SERVER + path;
    }
}
