package com.calridex.audiochat.onevone.models;

import com.google.gson.annotations.SerializedName;

/** A call message of the app's message channel (a call asked for, picked up, refused or ended). */
public class AcceptCallResult {
    @SerializedName("data")
    public Data data;

    public static class Data {
        /** The other side of the call. */
        @SerializedName("uid")
        public String uid;
        @SerializedName("callType")
        public int callType;
        /** What the call costs the callee (coins a minute). */
        @SerializedName("price")
        public long price;
        /** "auto" for a call that the server placed. */
        @SerializedName("source")
        public String source;
    }
}
