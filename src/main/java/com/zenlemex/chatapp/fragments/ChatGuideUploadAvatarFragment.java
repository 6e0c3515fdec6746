/*
 * Lets a user replace the default avatar during a guide step by taking a photo or picking one from
 * the gallery, cropping it, and passing the cropped file to the presenter for upload. A tap on the
 * commit button opens a source sheet. The camera path remembers the output file, and the gallery
 * path first asks for storage permission. Both results return through onActivityResult, which
 * sends them to cropping and then checks the cropped size. The presenter drives progress, errors
 * and the commit state through the IView methods, and success or skip finishes the host activity
 * with RESULT_OK.
 */
package com.zenlemex.chatapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.orhanobut.logger.Logger;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.select_photo.PhotoSelector;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.message.MessageDialog;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.StorageUtils;
import com.zenlemex.chatapp.contract.AvatarUploadContract;
import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;
import com.yidui.jiaoyouba.R;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.util.UiUtils;

public class ChatGuideUploadAvatarFragment extends BaseMvpFragment implements AvatarUploadContract.IView {
    private static final String CAMERA_FILE_KEY = "camera_file";

    CornerImageView avatarView;
    TextView commitButton;
    TextView uploadHintView;
    TextView networkErrorView;

    private boolean isMale;
    private String imagePath;
    /**
     * Set by the camera callback before the camera result arrives, and kept in the saved instance
     * state, because the camera branch of onActivityResult needs it once the camera returns.
     */
    private File cameraFile;

    private AlertDialog progressDialog;
    private AvatarUploadContract.IPresenter presenter;

    public static ChatGuideUploadAvatarFragment newInstance() {
        return new ChatGuideUploadAvatarFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_chat_guide_upload_avatar;
    }

    @Override
    protected void initWidgets() {
        avatarView = mRootView.findViewById(R.id.iv_avatar);
        commitButton = mRootView.findViewById(R.id.btn_commit);
        uploadHintView = mRootView.findViewById(R.id.tv_upload_hint);
        networkErrorView = mRootView.findViewById(R.id.tv_network_error);
        ImmersionBar.with(this)
                .statusBarView(R.id.top_view)
                .navigationBarColor(R.color.white)
                .init();
        // A sex value of 1 selects the male placeholder; any other value selects the female one.
        isMale = UserInfoConfig.getInstance().sex == 1;
        avatarView.setImageResource(isMale ? R.drawable.icon_jiaoy_man : R.drawable.icon_jiaoy_woman);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; onActivityCreated rebuilds the File from it, so a camera result
        // delivered after the fragment is recreated still finds the photo.
        if (cameraFile != null) {
            outState.putString(CAMERA_FILE_KEY, cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            String cameraFilePath = savedInstanceState.getString(CAMERA_FILE_KEY);
            if (cameraFilePath != null) {
                Logger.i("从内存中恢复的拍照路径", new Object[0]);
                cameraFile = new File(cameraFilePath);
            }
        }
    }

    /**
     * 上传头像，在相机和相册中进行选择
     */
    private void showSourceDialog() {
        ActionSheetDialog t = new ActionSheetDialog(mActivity).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        // The camera option is offered only when shouldToastOnDenied is false; the gallery option
        // is always added.
        if (!StorageUtils.shouldToastOnDenied()) {
            t.addSheetItem(getString(R.string.system_camera), ActionSheetDialog.SheetItemColor.BLACK, this::openCamera);
        }
        t.addSheetItem(getString(R.string.system_gallery_select), ActionSheetDialog.SheetItemColor.BLACK, this::pickFromGallery)
                .show();
    }

    private void openCamera(int i) {
        // The sheet index is ignored; cameraFile is replaced as soon as the selector reports the
        // created file, before the camera returns.
        PhotoSelector.takePhoto(mActivity, new PhotoSelector.CameraCallback(mActivity) {
            @Override
            public void onFileCreated(File file) {
                cameraFile = file;
            }
        }, 0);
    }

    private void pickFromGallery(int i) {
        // Gallery picking starts only through the permission request; a grant leads to pickPhoto,
        // a denial to a toast or a dialog.
        requestStoragePermission();
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(this::onStoragePermissionGranted)
                .onDenied(this::onStoragePermissionDenied)
                .rationale(ChatGuideUploadAvatarFragment::showPermissionRationale)
                .start();
    }

    private void onStoragePermissionGranted(List<String> permissions) {
        PhotoSelector.pickPhoto(mActivity);
    }

    private void onStoragePermissionDenied(List<String> permissions) {
        // Same flag as in showSourceDialog: when true a toast is shown, otherwise a dismissible
        // message dialog.
        if (StorageUtils.shouldToastOnDenied()) {
            UiUtils.showToast(R.string.no_storage_permission_for_upload);
        } else {
            showStoragePermissionDenied();
        }
    }

    private static void showPermissionRationale(Context context, List<String> permissions, RequestExecutor request) {
        // Shows nothing and resumes the permission request at once.
        request.execute();
    }

    private void showStoragePermissionDenied() {
        new MessageDialog(mActivity)
                .setMessage(R.string.no_storage_permission_for_upload)
                .setCancelable(true)
                .build()
                .show();
    }

    private void onAvatarClicked(View view) {
        chooseAvatar();
    }

    @Override
    protected void setEventsListeners() {
        // The commit button opens the photo source sheet rather than submitting; the upload itself
        // starts from the crop result.
        commitButton.setOnClickListener(this::onAvatarClicked);
        mRootView.findViewById(R.id.tv_skip).setOnClickListener(this::onSkipClicked);
    }

    private void onSkipClicked(View view) {
        // Skipping finishes with RESULT_OK but no extra, whereas onUploadSuccess adds
        // extra_upload_success = true, so the caller can tell the two outcomes apart.
        finishWithResultOk();
    }

    @Override
    public boolean isActive() {
        // Active means the fragment is currently added to its activity.
        return isAdded();
    }

    @Override
    public void onUploadSuccess() {
        Intent data = new Intent();
        data.putExtra("extra_upload_success", true);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    @Override
    public void showNetworkError(String reason) {
        networkErrorView.setVisibility(View.VISIBLE);
        networkErrorView.setText(reason);
    }

    @Override
    public void setCommitEnabled(boolean enabled) {
        // Enabling also hides the upload hint; disabling leaves the hint's visibility as it was.
        commitButton.setEnabled(enabled);
        if (enabled) {
            uploadHintView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // photo taken with the camera
            case 4129:
                // A camera result needs both a remembered file and RESULT_OK; cropPhoto gets false
                // here but true for gallery images.
                if (cameraFile != null && resultCode == Activity.RESULT_OK) {
                    Uri source = Uri.fromFile(cameraFile);
                    if (source != null) {
                        PhotoSelector.cropPhoto(mActivity, source, false);
                    }
                }
                break;
            // photo picked from the gallery
            case 4113:
                // Only the presence of data is checked in this branch.
                if (data != null) {
                    Uri source = data.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), source);
                        // headPicSize holds "width,height"; with "400,600", a 450 by 700 image
                        // goes to cropping, while a 450 by 500 image only gets a toast.
                        String size = AppConfig.getInstance().headPicSize;
                        int width = Integer.valueOf(size.split(",")[0]);
                        int height = Integer.valueOf(size.split(",")[1]);
                        if (bitmap.getHeight() >= height && bitmap.getWidth() >= width) {
                            PhotoSelector.cropPhoto(mActivity, source, true);
                        } else {
                            UiUtils.showToast(R.string.crop_image_no_500);
                        }
                    } catch (Exception e) {
                        // If the image can't be read or the size string can't be parsed, the image
                        // goes to cropping without the size check.
                        e.printStackTrace();
                        PhotoSelector.cropPhoto(mActivity, source, true);
                    }
                }
                break;
            // cropped image
            case 4128:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The crop output is a new file, so it is measured again against the same
                    // limits; only a large enough file is shown and uploaded.
                    imagePath = data.getStringExtra("image_path");

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;   //不加载bitmap到内存中
                    BitmapFactory.decodeFile(imagePath, options);
                    String size = AppConfig.getInstance().headPicSize;
                    int width = Integer.valueOf(size.split(",")[0]);
                    int height = Integer.valueOf(size.split(",")[1]);
                    if (options.outHeight < height || options.outWidth < width) {
                        UiUtils.showToast(R.string.crop_image_no_500);
                        // An undersized crop returns without showing or uploading, while imagePath
                        // already holds the rejected path.
                        return;
                    }
                    ImageLoader.getInstance().loadImage(mActivity, avatarView, imagePath);
                    // The presenter must have been set through setPresenter before a crop result
                    // arrives, or this call fails.
                    presenter.uploadAvatar(imagePath);
                }
                break;
        }
    }


    public void finishWithResultOk() {
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    public void chooseAvatar() {
        showSourceDialog();
    }

    @Override
    public void showProgress() {
        // Built once and reused; createProgressDialog already shows the dialog, so on the first
        // call the show below acts on a dialog already on screen.
        if (progressDialog == null) {
            progressDialog = createProgressDialog(mActivity);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            // Dismissing keeps the instance for the next showProgress.
            progressDialog.dismiss();
        }
    }

    @SuppressLint("InflateParams")
    private AlertDialog createProgressDialog(Activity activity) {
        // The dialog is shown before findViewById so its content view is attached; it can't be
        // cancelled by touch or back, so only hideProgress removes it.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BaseAlertDialog).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.transparent_background);
        View contentView = inflater.inflate(R.layout.dialog_progress, null);
        dialog.setView(contentView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView imageView = dialog.findViewById(R.id.dialog_progress_iv);
        Animation animation_ratate = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise);
        LinearInterpolator lin = new LinearInterpolator();
        animation_ratate.setInterpolator(lin);
        imageView.startAnimation(animation_ratate);
        return dialog;
    }

    @Override
    public void setPresenter(AvatarUploadContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
