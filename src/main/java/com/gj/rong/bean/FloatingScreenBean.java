package com.gj.rong.bean;

import com.google.gson.annotations.SerializedName;

/** A line of a room's floating screen: two users' avatars and an HTML text on a background. */
public class FloatingScreenBean {
    /** 1 to 3 pick the avatars' border colour. */
    @SerializedName("type")
    public int type;
    @SerializedName("bgImage")
    public String bgImage;
    @SerializedName("leftHeadPic")
    public String leftHeadPic;
    @SerializedName("rightHeadPic")
    public String rightHeadPic;
    @SerializedName("content")
    public String content;
}
