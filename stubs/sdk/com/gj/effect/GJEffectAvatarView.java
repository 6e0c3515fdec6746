/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An effect around an avatar or beside a name (a frame, a title, a sound wave): its still image
 * shows; its animation file renders nothing.
 */
public class GJEffectAvatarView extends FrameLayout {
    private final ImageView image;
    private boolean fadeInOut = true;

    public GJEffectAvatarView(Context context) {
        this(context, null);
    }

    public GJEffectAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the effect: the still image at imageUrl (none when empty) and the animation file. */
    public void showEffect(String imageUrl, String effectUrl) {
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(effectUrl)) {
            stopEffect();
            return;
        }
        setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(imageUrl)) {
            image.setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(imageUrl).into(image);
        }
    }

    /** Shows again what was shown before it stopped. */
    public void startEffect() {
        if (image.getDrawable() != null) {
            setVisibility(View.VISIBLE);
        }
    }

    public void stopEffect() {
        image.setImageDrawable(null);
        setVisibility(View.INVISIBLE);
    }

    public void clearEffect() {
        image.setImageDrawable(null);
        setVisibility(View.GONE);
    }

    public void release() {
        stopEffect();
    }

    /** The still image's scale type, by its index in ImageView.ScaleType. */
    public void setImageViewScaleType(int index) {
        image.setScaleType(ImageView.ScaleType.values()[index]);
    }

    public void enableFadeInOut() {
        fadeInOut = true;
    }

    public void disableFadeInOut() {
        fadeInOut = false;
    }
}
