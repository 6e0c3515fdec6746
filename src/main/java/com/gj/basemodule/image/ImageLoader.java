package com.gj.basemodule.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.RequestOptions;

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

    /**
     * Plays an animated image (a GIF) loopCount times in the view; the callback hears when it ends.
     * A still image, or one that fails to load, ends at once.
     */
    public void loadAnimation(ImageView view, String url, int loopCount, androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback callback) {
        Glide.with(view.getContext()).load(url).into(new com.bumptech.glide.request.target.DrawableImageViewTarget(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                    com.bumptech.glide.load.resource.gif.GifDrawable gif = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                    gif.setLoopCount(loopCount);
                    gif.registerAnimationCallback(callback);
                    gif.start();
                } else if (callback != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onAnimationEnd(resource));
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onAnimationEnd(errorDrawable));
                }
            }
        });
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

    public void loadUrl(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    /** Loads a drawable resource (animated ones play). */
    public void load(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    /** Loads a path or URL as a drawable and hands it, or the failure, to the callback. */
    public void loadDrawable(Context context, String url, ImageLoadCallback callback) {
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                callback.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed(null, errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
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

    /** Loads a path, URL or resource, with an image while it loads and one if it fails. */
    public void loadImage(Context context, ImageView view, Object source, int placeholder, int error) {
        Glide.with(context).load(source).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    /** Loads an avatar: a path or URL, cropped to a circle. */
    public void loadAvatar(Context context, ImageView view, String path) {
        Glide.with(context).load(path).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
