package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user in a family's lists: a member, an applicant or a black-listed user. identity is the
 * user's role in the family (1 patriarch, 3 member, 4 deputy, 5 elder, 6 not a member);
 * hostIdentity and kickTimes are the viewer's role and kicks left, set on each member by the
 * list.
 */
public class FamilyMemberModel {
    /** The application's id, in the application list. */
    @SerializedName("id")
    private int id;
    @SerializedName("uid")
    private String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("headPic")
    public String headPic;
    /** 1 male, 2 female. */
    @SerializedName("sex")
    public int sex;
    @SerializedName("age")
    public int age;
    @SerializedName("identity")
    public int identity;
    @SerializedName("signature")
    public String signature;
    @SerializedName("contribute")
    public long contribute;
    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("honorIcon")
    public String honorIcon;
    @SerializedName("nicknameColor")
    public String nicknameColor;
    @SerializedName("wealthLevel")
    public Integer wealthLevel;
    /** The applicant's reason, in the application list. */
    @SerializedName("msg")
    public String msg;
    /** An application's state: 0 waiting, 1 accepted, 2 ignored or no longer valid. */
    @SerializedName("status")
    private int status;
    @SerializedName("isBlack")
    private boolean black;

    private transient int hostIdentity;
    private transient Integer kickTimes;
    private transient boolean showLabel;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public int getHostIdentity() {
        return hostIdentity;
    }

    public void setHostIdentity(int hostIdentity) {
        this.hostIdentity = hostIdentity;
    }

    public Integer getKickTimes() {
        return kickTimes;
    }

    public void setKickTimes(Integer kickTimes) {
        this.kickTimes = kickTimes;
    }

    /** Whether the row shows its role's label (the first of each role does). */
    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }
}
