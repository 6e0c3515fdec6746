package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/** A notice from the server's socket ("mfCommonNotice"): type 1, something new to dress up in. */
public class CommonNoticeResult {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("type")
        public int type;
    }

    @Override
    public String toString() {
        return "CommonNoticeResult{type=" + (data == null ? "none" : data.type) + "}";
    }
}
