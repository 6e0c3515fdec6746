package com.gj.basemodule.image;

import android.content.Context;
import android.widget.ImageView;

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
}
