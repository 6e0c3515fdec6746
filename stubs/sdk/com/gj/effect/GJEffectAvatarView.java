/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts and titles),
 * which is not part of this build: an effect file decodes to one layer that draws nothing, and
 * playing it starts and ends after its duration.
 */
package com.gj.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** A small effect beside a name (a title): shows the effect's still image. */
public class GJEffectAvatarView extends FrameLayout {
    private final ImageView image;

    public GJEffectAvatarView(Context context) {
        this(context, null);
    }

    public GJEffectAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The image's scale type, by ImageView.ScaleType's order (3: FIT_CENTER). */
    public void setImageViewScaleType(int scaleType) {
        image.setScaleType(ImageView.ScaleType.values()[scaleType]);
    }

    public void showEffect(String imageUrl, String effectUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            clearEffect();
            return;
        }
        setVisibility(VISIBLE);
        Glide.with(getContext()).load(imageUrl).into(image);
    }

    public void clearEffect() {
        image.setImageDrawable(null);
        setVisibility(GONE);
    }
}
