package com.zenlemex.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The logged-in user's configuration from the server ("/mf/index/getConfig"). */
public class MFConfig {
    private static MFConfig instance = new MFConfig();

    /** The signature that logs this user in to the IM cloud. */
    @SerializedName("userSig")
    public String userSig;

    @SerializedName("enableVocalRoom")
    public boolean enableVocalRoom;

    /** The anti-fraud tip shown after a contact card. */
    @SerializedName("cardMsgNotice")
    public String cardMsgNotice;

    /** The intimacy from which two users can be close friends. */
    @SerializedName("intimacySet")
    public int intimacySet;

    /** Where gifts are hidden: 1 my page's gift entry. */
    @SerializedName("hideGiftConfig")
    public List<Integer> hideGiftConfig = new ArrayList<>();

    /** 1: a female user must pass real-person verification before publishing. */
    @SerializedName("doorType")
    public int doorType;

    public static MFConfig getInstance() {
        return instance;
    }

    public static void update(MFConfig config) {
        instance = config;
    }
}
