package com.zenlemex.chatapp.friends.model;

import java.util.List;

/** The server's answer to a greeting ("点聊"): the messages to send to each greeted user. */
public class PickupResult {
    public List<MessageBean> message;
    public long taskId;

    /** A greeting message for one user. */
    public static class MessageBean {
        public String uid;
        public String content;
    }
}
