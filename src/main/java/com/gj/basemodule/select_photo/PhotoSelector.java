package com.gj.basemodule.select_photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.gj.basemodule.R;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picks a photo from the album, takes one with the camera, and crops it. */
public class PhotoSelector {
    /** The request code of a crop; its result carries the cropped file's path as "image_path". */
    public static final int REQUEST_CROP = 4128;
    /** The request code of a photo picked from the system gallery; its result's data is the photo. */
    public static final int REQUEST_PICK = 4113;
    /** The request code of a photo taken with the camera, written to the file it was given. */
    public static final int REQUEST_CAMERA = 4129;

    /** Told of the file that the camera writes to, and of permissions refused on the way. */
    public abstract static class CameraCallback {
        protected final Activity activity;

        public CameraCallback(Activity activity) {
            this.activity = activity;
        }

        public abstract void onFileCreated(File file);

        public void onPermissionDenied(List<String> permissions) {
        }
    }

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

    /** Crops the photo of a file or content address; a content one is copied to the cache first. */
    public static void cropPhoto(Activity activity, Uri uri, boolean square) {
        if ("file".equals(uri.getScheme())) {
            startCrop(activity, uri.getPath(), square);
            return;
        }
        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            return;
        }
        startCrop(activity, copy.getAbsolutePath(), square);
    }

    /** Opens the system gallery for a result ({@link #REQUEST_PICK}). */
    public static void pickPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Opens the camera for a result ({@link #REQUEST_CAMERA}); the photo goes to a new file in the
     * cache, returned. cameraFacing: 0 the back camera, 1 the front one.
     */
    public static File takePhoto(Activity activity, int cameraFacing) {
        File file = newPhotoFile(activity);
        startCamera(activity, file, cameraFacing);
        return file;
    }

    /** As {@link #takePhoto(Activity, int)}; the callback hears of the file first. */
    public static void takePhoto(Activity activity, CameraCallback callback, int cameraFacing) {
        File file = newPhotoFile(activity);
        callback.onFileCreated(file);
        startCamera(activity, file, cameraFacing);
    }

    private static File newPhotoFile(Activity activity) {
        File dir = new File(activity.getCacheDir(), "camera");
        dir.mkdirs();
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    private static void startCamera(Activity activity, File file, int cameraFacing) {
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra("android.intent.extras.CAMERA_FACING", cameraFacing)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Offers the camera and the gallery, each after its permissions (camera and storage, storage);
     * the results come to the activity with {@link #REQUEST_CAMERA} or {@link #REQUEST_PICK}.
     */
    public static void showSelectDialog(Activity activity, CameraCallback callback) {
        new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(activity.getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        which -> AndPermission.with(activity).runtime()
                                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                                .onGranted(granted -> takePhoto(activity, callback, 0))
                                .onDenied(callback::onPermissionDenied)
                                .start())
                .addSheetItem(activity.getString(R.string.pick_up_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        which -> AndPermission.with(activity).runtime()
                                .permission(Permission.Group.STORAGE)
                                .onGranted(granted -> pickPhoto(activity))
                                .onDenied(callback::onPermissionDenied)
                                .start())
                .show();
    }
}
