/*
 * Runs the real-person verification screen, with a sample photo, a three-part colored instruction
 * line and a verify button that follows the user's auth state in UserInfoConfig. When the user
 * taps verify, the fragment either opens the photo selection dialog (if the hasPic flag is set) or
 * asks the user to upload an avatar first. Picked and captured images come back through
 * onActivityResult and are passed to PhotoSelector.cropPhoto. A crop result carrying an image path
 * opens RealVerifyConfirmActivity and finishes the host activity. cameraFile links the camera
 * launch to its result and is kept in the saved instance state, so it survives the fragment being
 * recreated.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.select_photo.PhotoSelector;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.AngelDialog;
import com.zenlemex.chatapp.ChatApp;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;
import com.yidui.jiaoyouba.R;

import java.io.File;
import java.util.List;

import tv.zenlemex.core.log.LogUtils;
import tv.zenlemex.core.util.UiUtils;

public class RealVerifyFragment extends BaseMvpFragment {

    /**
     * Bundle key under which onSaveInstanceState stores cameraFile's absolute path, read back in
     * onActivityCreated.
     */
    private static final String CAMERA_FILE_KEY = "camera_file";

    private ImageView sampleImage;

    private TextView verifyButton;

    private TextView authingText;

    private TextView questText;

    private TextView verifyTipText;

    /**
     * File the camera writes into, set by the CameraCallback in onVerifyClick or by takePhoto. It
     * is read and then cleared by the 4129 result branch, and is null while no capture is pending.
     */
    @Nullable
    private File cameraFile;

    public static RealVerifyFragment newInstance(){
        return new RealVerifyFragment();
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_real_verify;
    }

    @Override
    protected void initWidgets() {
        sampleImage = mRootView.findViewById(R.id.ivSample);
        verifyButton = mRootView.findViewById(R.id.btnVerify);
        authingText = mRootView.findViewById(R.id.tvAuthing);
        questText = mRootView.findViewById(R.id.tvQuest2);
        verifyTipText = mRootView.findViewById(R.id.tvVerify4);

        // The second instruction is built from three string pieces so that only the middle piece
        // gets its own color, while the outer two share the 666666 gray.
        String quest1 = UiUtils.getString(R.string.real_verify_quest_2_1);
        String quest2 = UiUtils.getString(R.string.real_verify_quest_2_2);
        String quest3 = UiUtils.getString(R.string.real_verify_quest_2_3);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        SpannableString first = new SpannableString(quest1);
        ForegroundColorSpan firstColorSpan = new ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_666666));
        // Each span covers its whole piece and is exclusive at both ends, so after appending every
        // color stays on its own segment and does not spread into the next one.
        first.setSpan(firstColorSpan, 0, quest1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString second = new SpannableString(quest2);
        ForegroundColorSpan secondColorSpan = new ForegroundColorSpan(UiUtils.getColor(R.color.color_FE8F19));
        second.setSpan(secondColorSpan, 0, quest2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString third = new SpannableString(quest3);
        ForegroundColorSpan thirdColorSpan = new ForegroundColorSpan(UiUtils.getColor(R.color.a_bg_color_666666));
        third.setSpan(thirdColorSpan, 0, quest3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(first);
        spannableStringBuilder.append(second);
        spannableStringBuilder.append(third);

        questText.setText(spannableStringBuilder);

        // realPersonMsg is parsed as HTML and prefixed with "3. ". When it is empty, the text from
        // the layout is left unchanged.
        if (!TextUtils.isEmpty(UserInfoConfig.getInstance().realPersonMsg)) {
            verifyTipText.setText(Html.fromHtml("3. " + UserInfoConfig.getInstance().realPersonMsg));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        updateVerifyState();
    }

    /**
     * When isTPAuth equals 1, the fragment shows the me_authing label, disables the button and
     * loads the user's own authPic. Any other value hides the label, enables the button and loads
     * a sample chosen by sex: 1 selects authPic_1, and any other value selects authPic_2. An empty
     * sample URL leaves the image as it was. This method is public, so callers can refresh the
     * state after it changes.
     */
    public void updateVerifyState() {
        if (UserInfoConfig.getInstance().isTPAuth == 1) {
            authingText.setText(R.string.me_authing);
            authingText.setVisibility(View.VISIBLE);
            verifyButton.setEnabled(false);
            ImageLoader.getInstance().loadImage(mActivity, sampleImage, UserInfoConfig.getInstance().authPic);
        } else {
            authingText.setVisibility(View.GONE);
            verifyButton.setEnabled(true);
            if (UserInfoConfig.getInstance().sex == 1) {
                if (!TextUtils.isEmpty(AppConfig.getInstance().authPic_1)) {
                    ImageLoader.getInstance().loadImage(mActivity, sampleImage, AppConfig.getInstance().authPic_1);
                }
            } else {
                if (!TextUtils.isEmpty(AppConfig.getInstance().authPic_2)) {
                    ImageLoader.getInstance().loadImage(mActivity, sampleImage, AppConfig.getInstance().authPic_2);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a pending capture target is saved, and onActivityCreated restores it from this same
        // key.
        if(cameraFile != null) {
            outState.putString(CAMERA_FILE_KEY,cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the system recreates the fragment while the camera app is open, cameraFile would
        // otherwise be null when result 4129 arrives, and the captured photo would be ignored.
        if(savedInstanceState != null) {
            String path = savedInstanceState.getString(CAMERA_FILE_KEY);
            if(path != null) {
                Logger.i("从内存中恢复的拍照路径",new Object[0]);
                cameraFile = new File(path);
            }
        }
    }

    @Override
    protected void setEventsListeners() {
        verifyButton.setOnClickListener(v -> onVerifyClick(v));
    }

    private void onVerifyClick(View v) {
        // 防止重复点击
        if (UiUtils.isFastDoubleClick()) {
            return;
        }

        if (UserInfoConfig.getInstance().hasPic) {

            // The callback stores the file it creates in cameraFile so that the 4129 branch can
            // find the photo. If permission is refused, it reports the camera when CAMERA is among
            // the denied permissions, and storage otherwise.
            PhotoSelector.showSelectDialog(mActivity, new PhotoSelector.CameraCallback(mActivity){

                @Override
                public void onFileCreated(File file) {
                    cameraFile = file;
                }

                @Override
                public void onPermissionDenied(List<String> permissions) {
                    if(permissions.contains(Manifest.permission.CAMERA)){
                        UiUtils.showToast("无相机权限");
                    }else {
                        UiUtils.showToast("无存储权限");
                    }
                }
            });

            LogUtils.debug("mmmm", "头像审核通过，打开相册选择框");
        } else {
            // Without a picture, the user is shown the upload prompt, whose confirm button leads
            // to gotoEditUserInfo.
            showUploadAvatarDialog();
            LogUtils.debug("mmmm", "头像审核中");
        }
    }

    /**
     * 弹窗选择拍照方式
     */
    private void showPhotoSheet() {
        new ActionSheetDialog(mActivity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        i -> onTakePhotoClick(i))
                .addSheetItem(getString(R.string.pick_up_photo), ActionSheetDialog.SheetItemColor.BLACK,
                        i -> onPickPhotoClick(i)).show();
    }

    /**
     * 拍照
     */
    private void onTakePhotoClick(int which) {
        requestCameraAndStoragePermission();
    }

    /**
     * 选择照片
     */
    private void onPickPhotoClick(int which) {
        requestStoragePermission();
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(permissions -> onStorageGranted(permissions)).onDenied(permissions -> onStorageDenied(permissions))
                .start();
    }

    private void onStorageGranted(List<String> permissions) {
        PhotoSelector.pickPhoto(mActivity);
    }

    private static void onStorageDenied(List<String> permissions) {
        UiUtils.showToast("无存储权限");
    }

    private void requestCameraAndStoragePermission() {
        AndPermission.with(this).runtime().permission(
                Permission.Group.CAMERA,
                Permission.Group.STORAGE)
                .onGranted(permissions -> onCameraAndStorageGranted(permissions)).onDenied(permissions -> onCameraAndStorageDenied(permissions))
                .rationale((context, permissions, rationale) -> executeRationale(context, permissions, rationale))
                .start();
    }

    private void onCameraAndStorageGranted(List<String> permissions) {
        if (permissions.contains(Manifest.permission.CAMERA) && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cameraFile = PhotoSelector.takePhoto(mActivity, 0);
        }
    }

    private static void onCameraAndStorageDenied(List<String> permissions) {
        if (permissions.contains(Manifest.permission.CAMERA)) {
            UiUtils.showToast("无相机权限");
        } else {
            UiUtils.showToast("无存储权限");
        }
    }

    private static void executeRationale(Context context, List<String> permissions, RequestExecutor executor) {
        executor.execute();
    }

    /**
     * 显示提示上传头像的弹窗
     */
    private void showUploadAvatarDialog() {
        new AngelDialog.Builder(mActivity).setMessage(getString(R.string.me_need_upload_avatar)).setLeftText(R.string.cancel).setRightText(R.string.go_upload_avatar)
                .setRightClickListener(view -> gotoEditUserInfo(view)).build().show();
    }

    /**
     * 跳转编辑个人信息
     */
    private void gotoEditUserInfo(View v) {
        // When an EditUserInfoActivity is already in ChatApp's activity stack, only the host is
        // finished, so the user returns to that instance instead of a second copy being started.
        // Otherwise a new one is started, and the host is finished either way.
        for (Activity activity : ChatApp.getActivityStack()) {
            if (activity instanceof EditUserInfoActivity) {
                LogUtils.error("mmmm", "栈中有个人信息编辑界面");
                mActivity.finish();
                return;
            }
        }
        Intent intent = new Intent(mActivity, EditUserInfoActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 跳转照片确认上传
     */
    private void gotoRealVerifyConfirm(String picPath) {
        // picPath comes from the crop result's "image_path" extra and is passed on unchanged, even
        // when it is null.
        RealVerifyConfirmActivity.start(mActivity, picPath);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 4113 and 4129 both lead to cropPhoto. Request 4128 is the only branch that
        // leaves this screen. The 4113 branch does not check resultCode and relies on data being
        // null to skip.
        if (requestCode == 4113) {
            // 从相册选择图片返回
            if (data != null) {
                Uri selectedImgUri = data.getData();
                Log.e("mmm", "从相册选择了路径：" + selectedImgUri);
                PhotoSelector.cropPhoto(mActivity, selectedImgUri, false);
            }
        } else if (requestCode == 4129) {
            // 拍照返回
            LogUtils.info(TAG, "从相册页面返回后，cameraFiles -> " + (cameraFile == null ? null : cameraFile.getAbsolutePath()) + ",Activity#RESULT_OK:" + (resultCode == Activity.RESULT_OK), true);
            // Both a known target file and RESULT_OK are required. On cancel, cameraFile keeps its
            // value; after a successful capture it is cleared so a later result cannot reuse the
            // old file.
            if (cameraFile != null && resultCode == Activity.RESULT_OK) {
                Uri uri = Uri.fromFile(cameraFile);
                LogUtils.debug(TAG, "拍完照片了：" + uri, true);
                if (uri != null) {
                    PhotoSelector.cropPhoto(mActivity, uri, false);
                }
                cameraFile = null;
            }
        } else if (requestCode == 4128) {
            // 图片处理完成返回
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The image path is read only when the result is RESULT_OK and an Intent is
                    // present; other results leave the user on this screen.
                    String picPath = data.getStringExtra("image_path");
                    gotoRealVerifyConfirm(picPath);
                }
            }
        }
    }

}
