package com.gj.basemodule.common;

/** The app's web pages, relative to the web server. */
public class WebConstants {
    public static final String REGISTER_PROTOCOL = "/dist/agreement/register.html";
    public static final String CHAT_PRIVATE = "/dist/agreement/privacy.html";
    public static final String BILK_TIPS = "/dist/agreement/antiFraud.html";
    public static final String VOICE_ROOM_REAL_PERSON_AUTHENTICATION = "/dist/auth/realPerson.html";

    public static final String CREATE_VOICE_ROOM_PROTOCOL = "/dist/agreement/voiceRoom.html";
    /** How relations (CP, playmates) are formed in the voice rooms. */
    public static final String CP_RULE = "/dist/agreement/cpRule.html";

    /** The voice rooms' ranking page. */
    public static String getVRRank() {
        return "/dist/rank/voiceRoom.html";
    }

    public static String getFullWebMDomain(String path) {
        return Consts.BASE_M_URL_SERVER + path;
    }
}
