/*
 * Gson fills each field from the JSON key named in its annotation; uid is what a greeting sends.
 */
package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

/** A user recommended to greet. */
public class RecommendUserBean {
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
}
