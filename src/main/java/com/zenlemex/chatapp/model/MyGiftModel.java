package com.zenlemex.chatapp.model;

/** A gift of a user's gift wall: the gift and how many of it the user received. */
public class MyGiftModel {
    public String giftId;
    public String name;
    public String icon;
    public int num;
}
