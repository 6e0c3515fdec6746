package com.gj.basemodule.common;

/** The app's web pages, relative to the web server. */
public class WebConstants {
    public static final String REGISTER_PROTOCOL = "/dist/agreement/register.html";
    public static final String CHAT_PRIVATE = "/dist/agreement/privacy.html";
    public static final String BILK_TIPS = "/dist/agreement/antiFraud.html";
    public static final String VOICE_ROOM_REAL_PERSON_AUTHENTICATION = "/dist/auth/realPerson.html";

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

    public static String getFullWebMDomain(String path) {
        return Consts.BASE_M_URL_SERVER + path;
    }
}
