package com.zenlemex.chatapp.friends.model;

/** One of the users most familiar with a user (by intimacy), in rank order. */
public class FamiliarRankBean {
    public String uid;
    public String nickname;
    public String headPic;
    public int intimacy;
}
