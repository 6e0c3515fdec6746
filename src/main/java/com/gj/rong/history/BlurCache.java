/*
 * Keeps a disk cache of blurred, color-filtered copies of remote images in a "Blur" folder under
 * the app's external files directory, with each file named by HashUtils.hash of its URL. preload
 * walks a URL list and, for each URL without a cached file, starts a Glide download that blurs the
 * image, tints it and saves it through BitmapSaver. loadBlurred only reads what an earlier preload
 * already saved. trimCache cancels pending preload streams through the shared static
 * CompositeDisposable and empties the folder once it grows too large.
 */
package com.gj.rong.history;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.utils.BitmapSaver;
import com.yidui.jiaoyouba.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import tv.zenlemex.core.util.HashUtils;

public class BlurCache {

    private static final String CACHE_DIR_NAME = "Blur";

    /**
     * Shared by every preload call and trimCache; clear() disposes the current streams but leaves
     * the container usable for later adds.
     */
    private static CompositeDisposable disposables = new CompositeDisposable();

    public static void trimCache() {
        try {
            // Clearing stops URLs not yet emitted from being processed; Glide loads that were
            // already started are not tied to these disposables and still finish.
            disposables.clear();
        } catch (Throwable ignore) {}
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }
        File dir = new File(cacheDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // 缓存文件超过 100 个时全部删除
            if (files != null && files.length > 100) {
                // Deletion is all or nothing: with 100 files nothing is removed, and with 101
                // every file is deleted.
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public static void preload(FragmentActivity activity, List<String> urls) {
        if (urls == null || urls.isEmpty()) return;

        // URLs are emitted on the io scheduler but handled on the main thread, because Glide's
        // into() must run there. A throw from preloadIfMissing ends this stream in the empty error
        // handler, so the remaining URLs are skipped.
        Disposable disposable = Observable.fromIterable(urls)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) url -> preloadIfMissing(activity, url), throwable -> {});

        disposables.add(disposable);
    }

    private static void preloadIfMissing(FragmentActivity activity, String url) throws Exception {
        if (!isCached(url)) {
            downloadAndBlur(activity, url);
        }
    }

    /**
     * Decodes the cached file on the calling thread. It returns null when the URL was never
     * preloaded or the external files directory is unavailable.
     */
    public static Bitmap loadBlurred(Activity activity, String url) {
        if (isCached(url)) {
            HashUtils.hash(url);
            return BitmapFactory.decodeFile(getCachePath(url));
        }
        return null;
    }

    /**
     * A null path, meaning there is no external storage directory, counts as not cached.
     */
    private static boolean isCached(String url) {
        String path = getCachePath(url);
        return path != null && new File(path).exists();
    }

    /**
     * As a side effect this creates the cache folder if it is missing, so that BitmapSaver has
     * somewhere to write.
     */
    private static String getCachePath(String url) {
        String filename = HashUtils.hash(url);
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cacheDir + File.separator + filename;
    }

    /**
     * getExternalFilesDir can return null when shared storage is unavailable, and every caller
     * treats that as "no cache".
     */
    private static String getCacheDir() {
        File dir = BaseApp.instance.getExternalFilesDir(null);
        if (dir == null) return null;
        return dir.getAbsolutePath() + File.separator + CACHE_DIR_NAME;
    }

    private static void downloadAndBlur(FragmentActivity activity, final String url) {
        // Blurs with radius 25 at sampling 1, then applies the ARGB color filter on top; the order
        // of the two transformations matters.
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(
                new BlurTransformation(25, 1),
                new ColorFilterTransformation(0x66000000)
        );

        RequestOptions options        = RequestOptions.bitmapTransform(transformation)
                                                      .fitCenter()
                                                      .placeholder(R.drawable.chat_default_bg)
                                                      .error(R.drawable.chat_default_bg);
        // The file is saved under the same hash name that getCachePath builds, so isCached finds
        // it later. On a failed load nothing is written, and the next preload of that URL tries
        // again.
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap result, @Nullable Transition<? super Bitmap> transition) {
                Bitmap bitmap = result;
                if (bitmap != null) {
                    BitmapSaver.save(bitmap, getCacheDir(), HashUtils.hash(url));
                }
            }
        };

        // Glide.with(activity) ties the request to the activity's lifecycle, so a load still
        // running when the activity is destroyed is cleared and nothing is saved.
        Glide.with(activity).asBitmap().apply(options).load(url).into(simpleTarget);
    }


}
