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

    /** The friends tab's pages, in order. */
    @SerializedName("businessTabs")
    public List<BusinessTab> businessTabs = new ArrayList<>();

    /** The id of the friends tab's page that opens first. */
    @SerializedName("defaultTab")
    public int defaultTab;

    @SerializedName("hideRank")
    public boolean hideRank;

    /** Whether the friends tab offers the users of common hobbies ("you may also like"). */
    @SerializedName("showCommonHobbies")
    public boolean showCommonHobbies;

    @SerializedName("showTreasureUser")
    public boolean showTreasureUser;

    /** The chat bubble styles, counted from 1 by a message's mbId. */
    @SerializedName("mbList")
    public java.util.List<com.gj.basemodule.model.LocalBean.MbListDTO> mbList;

    /** The places where gifts are hidden (1: the gift wall of a user's page; 4: the default view of a user card). */
    @SerializedName("hideGiftConfig")
    public java.util.List<Integer> hideGiftConfig = new java.util.ArrayList<>();

    /** 1: a female user must pass real-person verification before publishing. */
    @SerializedName("doorType")
    public int doorType;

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

    /** The picture of the VIP entry on the gift panel. */
    @SerializedName("vipPosition")
    public String vipPosition;

    /** The voice room the user was in, to enter again after login (null or 0: none). */
    @SerializedName("vrId")
    public Long vrId;
    /** The last voice room's log id (above 0: a room to return to, so no advert jump). */
    @SerializedName("logId")
    public long logId;
    /** Whether the quiz is offered. */
    @SerializedName("showQuiz")
    public boolean showQuiz;
    /** The address of the base info options file. */
    @SerializedName("baseInfo")
    public String baseInfo;
    /** The fraud warning's picture and its page. */
    @SerializedName("treatPic")
    public String treatPic;
    @SerializedName("treatH5")
    public String treatH5;
    /** Whether the main screen hides its dating tab. */
    @SerializedName("hideDatingTab")
    public boolean hideDatingTab;

    public static MFConfig getInstance() {
        return instance;
    }

    public static void update(MFConfig config) {
        instance = config;
    }

    /** A page of the friends tab: its id (the list it shows), its title and its description. */
    public static class BusinessTab {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }
}
