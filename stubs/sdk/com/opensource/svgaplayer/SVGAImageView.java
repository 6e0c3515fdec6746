/*
 * Stand-in for the SVGA player's view (com.opensource.svgaplayer), which the registry does not
 * serve: it draws no SVGA frames and shows its plain image while "playing". An animation lasts
 * frames / FPS seconds, one second for an entity without frames (all the stand-in parser gives);
 * then the callback hears that it finished.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private boolean animating;
    private SVGAVideoEntity videoItem;
    private SVGADynamicEntity dynamicItem;
    private SVGACallback callback;
    private final Runnable finish = this::finish;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, null);
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public void startAnimation() {
        animating = true;
        removeCallbacks(finish);
        long millis = videoItem == null || videoItem.getFrames() == 0 ? 1000 : videoItem.getFrames() * 1000L / videoItem.getFPS();
        postDelayed(finish, millis);
    }

    public void stopAnimation() {
        removeCallbacks(finish);
        animating = false;
    }

    private void finish() {
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
