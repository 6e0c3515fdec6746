package com.zenlemex.chatapp.friends.model;

/** A video of a user's page: its cover picture and the video. */
public class UserVideo {
    private String imgUrl;
    private String videoUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
