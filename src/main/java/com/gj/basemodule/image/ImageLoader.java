package com.gj.basemodule.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads images into views, or as drawables, through Glide. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageView view, String path) {
        Glide.with(context).load(path).into(view);
    }

    /** Loads a path or URL, centre-cropped with rounded corners of the given radius in pixels. */
    public void loadImage(Context context, ImageView view, String path, int radius) {
        Glide.with(context).load(path).transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(view);
    }

    /** Loads a model (a URL, a file, a resource), with a placeholder and an error image. */
    public void load(Context context, ImageView view, Object model, int placeholder, int error) {
        Glide.with(context).load(model).placeholder(placeholder).error(error).into(view);
    }

    /** Loads a drawable at width x height (Integer.MIN_VALUE for its own size) for the target. */
    public void loadDrawable(Context context, String url, int width, int height, DrawableTarget target) {
        Glide.with(context).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                target.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onResourceReady(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Loads a drawable at its own size, telling the callback how the load goes. */
    public void loadDrawable(Context context, String url, ImageLoadCallback callback) {
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callback.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed(null, errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callback.onLoadCleared(placeholder);
            }
        });
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public Builder newRequest() {
        return new Builder();
    }

    /** A load described step by step, with a placeholder while it runs and an image for when it fails. */
    public static class Builder {
        private int placeholder;
        private int error;
        private Object model;

        public Builder placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder error(int resId) {
            error = resId;
            return this;
        }

        public Builder url(String url) {
            return load(url);
        }

        public Builder load(Object model) {
            this.model = model;
            return this;
        }

        public void into(Context context, ImageView view) {
            RequestBuilder<Drawable> request = Glide.with(context).load(model);
            if (placeholder != 0) {
                request = request.placeholder(placeholder);
            }
            if (error != 0) {
                request = request.error(error);
            }
            request.into(view);
        }
    }
}
