package com.gj.rong.room.message;

import com.gj.basemodule.model.UniteEffectData;
import com.gj.rong.model.WheatInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A message of a voice room, as the room's IM group carries it: a custom element whose extension
 * is {@link #TAG} and whose data is this message as JSON. The action (VoiceRoomConstant.ACTION_*)
 * tells what happened; the seats come along when they changed.
 */
public class VocalRoomMessage {
    public static final String TAG = "GJ:VoiceRoom:Msg";

    @SerializedName("action")
    public String action;
    /** The user the message is about, with the looks the room shows of them. */
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("honorIcon")
    public String honorIcon;
    @SerializedName("headFrame")
    public String headFrame;
    @SerializedName("framePic")
    public String framePic;
    @SerializedName("nicknameColor")
    public String nicknameColor;
    @SerializedName("wealthLevel")
    public int wealthLevel;
    @SerializedName("sex")
    public int sex;
    /** The seat of the sender, 0 or none when they have none. */
    @SerializedName("micPos")
    public Integer micPos;
    @SerializedName("msgBubbleEffect")
    public Integer msgBubbleEffect;
    @SerializedName("titleEffect")
    public UniteEffectData titleEffect;
    @SerializedName("fromUid")
    public String fromUid;
    @SerializedName("fromUser")
    public VRUser fromUser;
    @SerializedName("toUsers")
    public List<VRUser> toUsers;
    @SerializedName("toUserPos")
    public int toUserPos;
    @SerializedName("content")
    public Content content;
    @SerializedName("interact")
    public InteractBean interact;
    @SerializedName("gift")
    public Gift gift;
    @SerializedName("redPackage")
    public RedPackageInfo redPackage;
    /** The room's seats after the change, the host's first (position 0). */
    @SerializedName("seats")
    public List<WheatInfoBean> seats;
    /** The number of users in the room. */
    @SerializedName("onlineNum")
    public Integer onlineNum;
    @SerializedName("floating")
    public com.gj.rong.bean.FloatingScreenBean floating;
    /** A gift's: 1 shows no combo banner; the banner's look; the CP page and effect it opens. */
    @SerializedName("displayType")
    public int displayType;
    @SerializedName("bulletEffect")
    public UniteEffectData bulletEffect;
    @SerializedName("sweetCP")
    public com.gj.rong.gift.SweetCPData sweetCP;

    /** What the message says. */
    public static class Content {
        @SerializedName("uid")
        public String uid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("headPic")
        public String headPic;
        @SerializedName("role")
        public int role;
        @SerializedName("text")
        public String text;
        /** The text to show when there is no text. */
        @SerializedName("msg")
        public String msg;
        @SerializedName("tip")
        public String tip;
        @SerializedName("noticeType")
        public int noticeType;
        @SerializedName("coin")
        public String coin;
        @SerializedName("redPackageOwner")
        public String redPackageOwner;
        @SerializedName("bestLuckName")
        public String bestLuckName;
        /** The entry effect: how many there are, its bar's title and subtitle and its files. */
        @SerializedName("count")
        public String count;
        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("effectUrl")
        public String effectUrl;
        @SerializedName("androidEffectUrl")
        public String androidEffectUrl;
        @SerializedName("fallbackEffectUrl")
        public String fallbackEffectUrl;
        @SerializedName("uniteEffect")
        public UniteEffectData uniteEffect;
        @SerializedName("fromName")
        public String fromName;
        @SerializedName("toName")
        public String toName;
        @SerializedName("giftName")
        public String giftName;
        @SerializedName("relationLabel")
        public String relationLabel;

        public String nickname() {
            return nickname;
        }

        public String text() {
            return text;
        }

        public String avatarUrl() {
            return headPic;
        }

        public int role() {
            return role;
        }

        public String fallbackText() {
            return msg;
        }

        public int noticeType() {
            return noticeType;
        }

        public String fromName() {
            return fromName;
        }

        public String toName() {
            return toName;
        }

        public String giftName() {
            return giftName;
        }

        public String relationLabel() {
            return relationLabel;
        }
    }

    /** A gift sent in the room. */
    public static class Gift {
        @SerializedName("id")
        public String id;
        @SerializedName("price")
        public String price;
        /** The effect file (SVGA), else the VAP one. */
        @SerializedName("androidEffect")
        public String androidEffect;
        @SerializedName("androidVapEffect")
        public String androidVapEffect;
        @SerializedName("name")
        public String name;
        @SerializedName("num")
        public String num;
        @SerializedName("imgPreview")
        public String imgPreview;
        /** 6: a gift box, shown with the box it came from. */
        @SerializedName("showType")
        public int showType;
        @SerializedName("isRare")
        public boolean isRare;
        @SerializedName("giftBoxName")
        public String giftBoxName;
        @SerializedName("giftBoxImg")
        public String giftBoxImg;
    }
}
