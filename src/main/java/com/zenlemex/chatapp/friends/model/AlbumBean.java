package com.zenlemex.chatapp.friends.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/** A picture or video of a user's album (the head picture among them). */
public class AlbumBean implements Parcelable {
    /** Media types: a picture, or a video with its cover as the url. */
    public static final int MEDIA_PICTURE = 1;
    public static final int MEDIA_VIDEO = 2;

    @SerializedName("id")
    private String id;
    /** The picture, or the video's cover. */
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("videoUrl")
    private String videoUrl;
    /** 1 for the user's head picture. */
    @SerializedName("isHead")
    private Integer isHead;
    /** The review state: 1 passed, 0 waiting, -1 refused. */
    @SerializedName("status")
    private int status;
    /** 0 when the server did not say: then a video url makes it a video. */
    @SerializedName("mediaType")
    private int mediaType;

    public AlbumBean(int id, String url, String videoUrl, Integer isHead, int status) {
        this.id = String.valueOf(id);
        this.imgUrl = url;
        this.videoUrl = videoUrl;
        this.isHead = isHead;
        this.status = status;
    }

    protected AlbumBean(Parcel in) {
        id = in.readString();
        imgUrl = in.readString();
        videoUrl = in.readString();
        isHead = (Integer) in.readValue(Integer.class.getClassLoader());
        status = in.readInt();
        mediaType = in.readInt();
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            return new AlbumBean(in);
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };

    public String getUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getMediaType() {
        if (mediaType != 0) {
            return mediaType;
        }
        return TextUtils.isEmpty(videoUrl) ? MEDIA_PICTURE : MEDIA_VIDEO;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imgUrl);
        dest.writeString(videoUrl);
        dest.writeValue(isHead);
        dest.writeInt(status);
        dest.writeInt(mediaType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
