package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The answer to a pickup (greeting users): the messages sent, the coins they cost, a reward. */
public class PickupResult {
    @SerializedName("messages")
    public List<MessageBean> messages = new ArrayList<>();
    @SerializedName("totalCoin")
    public long totalCoin;
    /** The task whose red envelope the pickup earned; empty for none. */
    @SerializedName("taskId")
    public String taskId;

    /** A greeting sent to one user. */
    public static class MessageBean {
        @SerializedName("uid")
        public String uid;
        @SerializedName("content")
        public String content;
    }
}
