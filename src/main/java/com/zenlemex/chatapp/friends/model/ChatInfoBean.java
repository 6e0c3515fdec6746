package com.zenlemex.chatapp.friends.model;

/** Whether the viewer may chat with a user ("/mf/user/getChatInfo"). */
public class ChatInfoBean {
    /** The viewer is a super VIP: their chat opens in that mode. */
    public boolean isSvip;
    /** The viewer has to buy the membership before chatting. */
    public boolean needPay;
}
