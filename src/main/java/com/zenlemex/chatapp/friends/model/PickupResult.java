package com.zenlemex.chatapp.friends.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The server's answer to a greeting ("点聊"): the messages to send to each greeted user. */
public class PickupResult {
    @SerializedName("messages")
    public List<MessageBean> messages;
    /** The task the greeting counts for, empty for none. */
    @SerializedName("taskId")
    public String taskId;

    /** A greeting message for one user. */
    public static class MessageBean {
        @SerializedName("uid")
        public String uid;
        @SerializedName("content")
        public String content;
    }
}
