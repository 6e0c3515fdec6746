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

    /** Loads a path or URL as it is. */
    public void loadImage(Context context, ImageView view, String path) {
        Glide.with(context).load(path).into(view);
    }

    /** Loads a path or URL, with a placeholder while it loads and an image for when it fails. */
    public void loadImageWithDefault(Context context, ImageView view, String path, int placeholder, int error) {
        Glide.with(context).load(path).placeholder(placeholder).error(error).into(view);
    }

    /** The same as {@link #loadImageWithDefault}. */
    public void display(Context context, ImageView view, String path, int placeholder, int error) {
        loadImageWithDefault(context, view, path, placeholder, error);
    }

    /** Loads a path or URL scaled to the size in pixels, with a placeholder and an error image. */
    public void loadResizedImage(Context context, ImageView view, String path, int width, int height, int placeholder, int error) {
        Glide.with(context).load(path).override(width, height).placeholder(placeholder).error(error).into(view);
    }

    public Builder newBuilder() {
        return new Builder();
    }

    /** A load with a placeholder while it runs and an image for when it fails. */
    public static class Builder {
        private int placeholder;
        private int error;
        private String url;

        public Builder placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder error(int resId) {
            error = resId;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public void into(Context context, ImageView view) {
            Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
        }
    }
}
