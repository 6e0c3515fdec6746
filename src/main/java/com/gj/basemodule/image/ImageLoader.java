package com.gj.basemodule.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Loads images into views through Glide. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads a path or URL, centre-cropped with rounded corners of the given radius in pixels. */
    public void loadImage(Context context, ImageView view, String path, int radius) {
        Glide.with(context).load(path).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(view);
    }

    /** Loads a path or URL as it is. */
    public void loadImage(Context context, ImageView view, String path) {
        Glide.with(context).load(path).into(view);
    }

    /** Loads a path, URL or resource, with an image while it loads and one if it fails. */
    public void loadImage(Context context, ImageView view, Object source, int placeholder, int error) {
        Glide.with(context).load(source).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    /** Loads an avatar: a path or URL, cropped to a circle. */
    public void loadAvatar(Context context, ImageView view, String path) {
        Glide.with(context).load(path).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
