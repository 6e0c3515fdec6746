package com.gj.basemodule.utils;

import com.gj.basemodule.common.WebConstants;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gj.basemodule.common.Consts;

/** Images inside text, and the level icons' addresses. */
public class Utils {

    /** The icon of a wealth level, on the web server. */
    public static String getWealthLevelUrl(int level) {
        return WebConstants.getFullWebMDomain("/dist/level/wealth_" + level + ".png");
    }

    /** The icon of a charm level, on the web server. */
    public static String getCharmLevelUrl(int level) {
        return WebConstants.getFullWebMDomain("/dist/level/charm_" + level + ".png");
    }

    /**
     * One character of text showing the image at url, width by height pixels: empty until the
     * image arrives, then drawn in the text view.
     */
    public static SpannableString getImageToSpannableString(TextView view, String url, int width, int height) {
        UrlDrawable drawable = new UrlDrawable();
        drawable.setBounds(0, 0, width, height);
        SpannableString text = new SpannableString(" ");
        text.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Glide.with(view).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, width, height);
                drawable.image = resource;
                view.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                drawable.image = null;
            }
        });
        return text;
    }

    private static class UrlDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
