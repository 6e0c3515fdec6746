package com.zenlemex.chatapp.dynamic;

import android.app.Activity;

import com.zenlemex.chatapp.event.PublishImageDynamicEvent;
import com.zenlemex.chatapp.friends.model.AlbumBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Publishing moments, one at a time: the draft under way (type 1 pictures, 2 a video) is kept
 * until it is published, so that failed pictures can be published again.
 */
public class DynamicPublishManager {
    private static final DynamicPublishManager INSTANCE = new DynamicPublishManager();

    private boolean publishing;
    private String content;
    private List<AlbumBean> images;
    private int type;

    public static DynamicPublishManager getInstance() {
        return INSTANCE;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void savePublishing(String content, int type) {
        savePublishing(content, null, type);
    }

    public void savePublishing(String content, List<AlbumBean> images, int type) {
        this.content = content;
        this.images = images;
        this.type = type;
        publishing = true;
    }

    public void onPublishSuccess() {
        release();
    }

    public void onPublishFailed() {
        publishing = false;
    }

    /** Publishes the failed draft again. */
    public void retry(Activity activity) {
        if (publishing || content == null) {
            return;
        }
        // A video draft keeps no files, so only pictures can be published again.
        if (type == 1 && images != null) {
            EventBus.getDefault().post(new PublishImageDynamicEvent(content, images));
        }
    }

    public void release() {
        publishing = false;
        content = null;
        images = null;
    }
}
