package com.gj.basemodule.select_photo;

import android.app.Activity;
import android.content.Intent;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

/** Picks a photo from the album, and crops it. */
public class PhotoSelector {
    /** The request code of a crop; its result carries the cropped file's path as "image_path". */
    public static final int REQUEST_CROP = 4128;

    public static void openAlbum(Activity activity, Action<ArrayList<AlbumFile>> action) {
        Album.image(activity).singleChoice().camera(true).columnCount(3).onResult(action).start();
    }

    /** Crops the photo at path (to a square when square is true) for the activity's result. */
    public static void startCrop(Activity activity, String path, boolean square) {
        Intent intent = new Intent(activity, CropActivity.class)
                .putExtra(CropActivity.EXTRA_PATH, path)
                .putExtra(CropActivity.EXTRA_SQUARE, square);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
