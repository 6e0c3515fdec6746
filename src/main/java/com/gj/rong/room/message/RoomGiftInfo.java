package com.gj.rong.room.message;

import com.google.gson.annotations.SerializedName;

/** A gift as a room message shows it: giftNum of it to one user, or to sendNum users. */
public class RoomGiftInfo {
    @SerializedName("name")
    public String name;
    @SerializedName("imgPreview")
    public String imgPreview;
    @SerializedName("androidEffect")
    public String androidEffect;
    @SerializedName("androidVapEffect")
    public String androidVapEffect;
    @SerializedName("giftNum")
    public int giftNum;
    @SerializedName("sendNum")
    public int sendNum;
    /** 2: a lucky box gift. */
    @SerializedName("showType")
    public int showType;
}
