package com.zenlemex.chatapp.voiceroom.bean;

import com.gj.rong.model.WheatInfoBean;
import com.gj.rong.room.message.VRTopUser;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.voiceroom.VoiceRoomConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * A voice room as entering or creating it answers: its id (the room's log id) and its looks; on
 * entering, also its kind, its IM group, the user's role in it, its seats (the host's first), its
 * top users, the interactions it offers and the effects of a CP room's seats.
 */
public class VRInfo {
    @SerializedName("roomId")
    private String roomId = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("cover")
    private String cover = "";
    @SerializedName("bg")
    private String bg = "";
    @SerializedName("ownerUid")
    private String ownerUid = "";

    public String getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getBg() {
        return bg;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    /** "0" a chat room, "1" a CP room. */
    @SerializedName("type")
    private String type = "0";
    @SerializedName("groupId")
    private String groupId = "";
    /** 1 the owner, 2 a manager, 3 everyone else. */
    @SerializedName("role")
    private int role = VoiceRoomConstant.ROLE_ORDINARY;
    /** 0: seats are taken at once; 1: an application waits for the owner or a manager. */
    @SerializedName("enterMicMode")
    private int enterMicMode;
    @SerializedName("onlineNum")
    private int onlineNum;
    @SerializedName("seats")
    private List<WheatInfoBean> seats = new ArrayList<>();
    @SerializedName("topUsers")
    private List<VRTopUser> topUsers = new ArrayList<>();
    @SerializedName("interacts")
    private List<VRInteractData> interacts = new ArrayList<>();
    @SerializedName("cpOneEffect")
    private VRCpEffect cpOneEffect;
    @SerializedName("cpTwoEffect")
    private VRCpEffect cpTwoEffect;
    @SerializedName("hostCpUid")
    private String hostCpUid;

    public String getType() {
        return type;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getEnterMicMode() {
        return enterMicMode;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public List<WheatInfoBean> getSeats() {
        return seats;
    }

    public List<VRTopUser> getTopUsers() {
        return topUsers;
    }

    public List<VRInteractData> getInteracts() {
        return interacts;
    }

    public VRCpEffect getCpOneEffect() {
        return cpOneEffect;
    }

    public VRCpEffect getCpTwoEffect() {
        return cpTwoEffect;
    }

    public String getHostCpUid() {
        return hostCpUid;
    }
}
