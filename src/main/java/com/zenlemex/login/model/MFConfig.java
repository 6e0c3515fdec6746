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

    /** A room's red package: the fewest coins, and the fewest and most packages. */
    @SerializedName("rpCoin")
    public int rpCoin;
    @SerializedName("rpMin")
    public int rpMin;
    @SerializedName("rpMax")
    public int rpMax;

    /** The same for a voice room's red package. */
    @SerializedName("vrRpCoin")
    public int vrRpCoin;
    @SerializedName("vrRpMin")
    public int vrRpMin;
    @SerializedName("vrRpMax")
    public int vrRpMax;

    public static MFConfig getInstance() {
        return instance;
    }

    public static void update(MFConfig config) {
        instance = config;
    }
}
