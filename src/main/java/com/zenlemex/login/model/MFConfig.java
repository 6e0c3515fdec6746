package com.zenlemex.login.model;

import com.google.gson.annotations.SerializedName;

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

    /** The chat bubble styles, counted from 1 by a message's mbId. */
    @SerializedName("mbList")
    public java.util.List<com.gj.basemodule.model.LocalBean.MbListDTO> mbList;

    /** The picture of the VIP entry on the gift panel. */
    @SerializedName("vipPosition")
    public String vipPosition;

    /** The kinds of gift panel parts to hide (4: the default view of a user card). */
    @SerializedName("hideGiftConfig")
    public java.util.List<Integer> hideGiftConfig = new java.util.ArrayList<>();

    public static MFConfig getInstance() {
        return instance;
    }

    public static void update(MFConfig config) {
        instance = config;
    }
}
