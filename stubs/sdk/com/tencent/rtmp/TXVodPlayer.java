/*
 * Stand-in for the Tencent live SDK's video-on-demand player, which no registry serves (a device
 * with a decoder): it keeps its settings, its view and what it is asked to play, and plays nothing.
 */
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private boolean autoPlay;
    private boolean mute;
    private boolean loop;
    private int renderMode;
    private TXCloudVideoView view;
    private String url;

    public TXVodPlayer(Context context) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    /** Starts playing the url; 0 when started. */
    public int startVodPlay(String url) {
        this.url = url;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        return 0;
    }
}
