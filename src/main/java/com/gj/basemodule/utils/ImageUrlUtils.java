package com.gj.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.zenlemex.core.util.HashUtils;
import tv.zenlemex.core.util.UiUtils;

/** Pictures that a message carries inline (imageData: the image's bytes in Base64). */
public class ImageUrlUtils {

    /** The inline picture as a file in the cache (written once), for the image viewer. */
    public static String getImagePath(String imageData) {
        File file = new File(UiUtils.getContext().getCacheDir(), "im_" + HashUtils.hash(imageData));
        if (!file.exists()) {
            byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                file.delete();
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    public static void loadImageData(Context context, String imageData, ImageView view) {
        byte[] bytes = Base64.decode(imageData, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
