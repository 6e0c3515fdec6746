package com.gj.rong.room.message;

import com.google.gson.annotations.SerializedName;

/** The extra of a room message: its sender, what it shows, and the gift's receiver. */
public class RoomCustomExtra {
    @SerializedName("user")
    public SimpleUserInfo user;
    @SerializedName("msgInfo")
    public RoomMessageInfo msgInfo;
    @SerializedName("redPackage")
    public RedPackageInfo redPackage;
    @SerializedName("animation")
    public GameAnimation animation;
    @SerializedName("gift")
    public RoomGiftInfo gift;
    @SerializedName("toUser")
    public SimpleUserInfo toUser;

    /** A game GIF (dice...): the GIF plays once, then its result image stays. */
    public static class GameAnimation {
        @SerializedName("resultImage")
        public String resultImage;

        public String getResultImage() {
            return resultImage;
        }
    }
}
