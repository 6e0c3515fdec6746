package com.lormedex.calridex.response;

import com.google.gson.annotations.SerializedName;

/** The answer to a login; the session itself comes as cookies. */
public class LoginResponse {
    @SerializedName("uid")
    public String uid;

    /** A notice that stops the login (an account that is locked, say), else null. */
    @SerializedName("notice")
    public String notice;

    /** The blocked account, as the login page shows it after a block (see the socket's "onUserBlock"). */
    public static class BlockUserInfoDTO implements java.io.Serializable {
        @SerializedName("uid")
        public String uid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("sex")
        public String sex;
        /** Why, and until when. */
        @SerializedName("reason")
        public String reason;
        @SerializedName("endTime")
        public String endTime;
    }
}
