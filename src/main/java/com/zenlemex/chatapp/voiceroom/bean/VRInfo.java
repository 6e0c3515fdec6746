package com.zenlemex.chatapp.voiceroom.bean;

import com.google.gson.annotations.SerializedName;

/** A voice room as entering or creating it answers: its id (the room's log id) and its looks. */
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
}
