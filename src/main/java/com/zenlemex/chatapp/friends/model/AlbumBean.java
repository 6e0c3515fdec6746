package com.zenlemex.chatapp.friends.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** A picture or video of a user's album (the head picture among them). */
public class AlbumBean implements Parcelable {
    /** Media types: a picture, or a video with its cover as the url. */
    public static final int MEDIA_PICTURE = 1;
    public static final int MEDIA_VIDEO = 2;

    private int id;
    private String url;
    private String videoUrl;
    /** 1 for the user's head picture. */
    private Integer isHead;
    /** The review state: 1 passed, 0 waiting, -1 refused. */
    private int status;
    /** 0 when the server did not say: then a video url makes it a video. */
    private int mediaType;

    public AlbumBean(int id, String url, String videoUrl, Integer isHead, int status) {
        this.id = id;
        this.url = url;
        this.videoUrl = videoUrl;
        this.isHead = isHead;
        this.status = status;
    }

    protected AlbumBean(Parcel in) {
        id = in.readInt();
        url = in.readString();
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
        return url;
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
        dest.writeInt(id);
        dest.writeString(url);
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
