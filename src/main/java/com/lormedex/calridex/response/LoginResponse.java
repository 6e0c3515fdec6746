package com.lormedex.calridex.response;

import com.google.gson.annotations.SerializedName;

/** The answer to a login; the session itself comes as cookies. */
public class LoginResponse {
    @SerializedName("uid")
    public String uid;

    /** A notice that stops the login (an account that is locked, say), else null. */
    @SerializedName("notice")
    public String notice;
}
