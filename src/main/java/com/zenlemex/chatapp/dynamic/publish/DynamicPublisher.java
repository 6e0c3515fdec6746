/*
 * A single shared publisher sends each moment as one post request and keeps every request still
 * under way in one disposable set. The two public publish methods fill a request and hand it to
 * publish with a success and a failure action. The failure action gives the caller back what it
 * passed in, so the same moment can be sent again.
 */
package com.zenlemex.chatapp.dynamic.publish;

import android.content.Context;
import android.text.TextUtils;

import com.gj.basemodule.api.ApiCalls;
import com.gj.basemodule.api.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import tv.zenlemex.core.network.annotation.MimeType;
import tv.zenlemex.core.network.annotation.PartName;
import tv.zenlemex.core.network.request.BaseRequest;

/**
 * Publishes a moment: its text with its pictures (their addresses), or with a video and its
 * cover (uploaded). The callback hears the result; release drops what is still under way.
 */
public class DynamicPublisher {
    public interface PublishCallback {
        void onSuccess();

        void onVideoFailed(String videoPath, String coverPath);

        void onImageFailed(String content, List<AlbumBean> list);
    }

    private static final DynamicPublisher INSTANCE = new DynamicPublisher();
    /**
     * Shared by all publishes. Clearing it disposes each request still under way, and later
     * publishes can still be added to it.
     */
    private final CompositeDisposable publishing = new CompositeDisposable();

    public static DynamicPublisher getInstance() {
        return INSTANCE;
    }

    public void publishImage(Context context, List<AlbumBean> images, String content, PublishCallback callback) {
        MomentRequest request = new MomentRequest();
        request.content = content;
        request.type = 1;
        List<String> urls = new ArrayList<>();
        for (AlbumBean image : images) {
            urls.add(image.getUrl());
        }
        // Two pictures with urls a and b give "a,b"; no pictures give an empty string.
        request.images = TextUtils.join(",", urls);
        publish(request, callback::onSuccess, () -> callback.onImageFailed(content, images));
    }

    public void publishVideo(Context context, String content, String videoPath, String coverPath, PublishCallback callback) {
        MomentRequest request = new MomentRequest();
        request.content = content;
        request.type = 2;
        request.video = new File(videoPath);
        request.cover = new File(coverPath);
        publish(request, callback::onSuccess, () -> callback.onVideoFailed(videoPath, coverPath));
    }

    public void release() {
        publishing.clear();
    }

    private void publish(MomentRequest request, Runnable onSuccess, Runnable onFailure) {
        // The response body is not read: any answer counts as success and any error as failure.
        // After release, neither callback runs.
        publishing.add(ApiCalls.envelope(ApiCalls.post(ApiEndpoints.publishMomentPath, request), ApiEndpoints.publishMomentPath)
                .subscribe(response -> onSuccess.run(), e -> onFailure.run()));
    }

    private static class MomentRequest extends BaseRequest {
        @SerializedName("content")
        String content;
        /** 1 pictures, 2 a video. */
        @SerializedName("type")
        int type;
        @SerializedName("images")
        String images;
        /**
         * Annotated as a part named video with type video/mp4, and the cover likewise as
         * image/jpeg. Picture moments leave both null.
         */
        @PartName("video")
        @MimeType("video/mp4")
        File video;
        @PartName("cover")
        @MimeType("image/jpeg")
        File cover;
    }
}
