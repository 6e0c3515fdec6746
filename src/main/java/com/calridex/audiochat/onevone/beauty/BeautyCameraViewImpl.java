/*
 * Wraps a SenseCameraView so a screen can preview the camera into a TRTC object and then stop or
 * destroy that preview. Two flags guard the lifecycle: previewing makes start and stop do nothing
 * when repeated, and released makes destruction happen once and blocks any later start. The camera
 * side is kept so that a switch only touches the camera when the side really changes.
 */
package com.calridex.audiochat.onevone.beauty;

import android.hardware.Camera;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calridex.audiochat.onevone.viewmodel.TrtcHelper;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import syvavan.senseme.com.effects.SenseCameraView;

/** The beauty camera view on SenseTime's camera view (see {@link SenseCameraView}). */
public class BeautyCameraViewImpl implements BeautyCameraView {
    private final FragmentActivity activity;
    private final SenseCameraView cameraView;
    private boolean previewing;
    private boolean released;
    private boolean frontCamera = true;

    public BeautyCameraViewImpl(FragmentActivity activity) {
        this.activity = activity;
        cameraView = new SenseCameraView(activity);
    }

    @Override
    public View getView() {
        return cameraView;
    }

    @Override
    public void startPreview(TRTCCloudDef.TRTCVideoEncParam config, boolean frontCamera) {
        // Takes the TRTC object from TrtcHelper and sets its encoder parameters before the preview
        // binds to it.
        TRTCCloud trtcCloud = TrtcHelper.getTrtcCloud();
        trtcCloud.setVideoEncoderParam(config);
        startPreview(trtcCloud, frontCamera);
    }

    @Override
    public void startPreview(TRTCCloud trtcCloud, boolean frontCamera) {
        // A start while previewing does nothing, so the side passed then is ignored; after release
        // no preview can start again.
        if (previewing || released) {
            return;
        }
        // switchCamera compares against this stored side.
        this.frontCamera = frontCamera;
        cameraView.setTRTCCloud(trtcCloud);
        cameraView.setCameraID(frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        cameraView.onResume();
        previewing = true;
    }

    @Override
    public void stopPreview() {
        if (previewing) {
            previewing = false;
            cameraView.onPause();
        }
    }

    @Override
    public void release() {
        if (!released) {
            // Pauses the preview before the view is destroyed; the flag makes a second release,
            // and any later startPreview, do nothing.
            stopPreview();
            released = true;
            cameraView.onDestroy();
        }
    }

    @Override
    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    public void showBeautySettings() {
        cameraView.openBeauty(activity.getSupportFragmentManager());
    }

    @Override
    public void switchCamera(boolean frontCamera) {
        // changeCamera takes no side, so this field is the only record of the side in use; passing
        // the current side does nothing.
        if (this.frontCamera != frontCamera) {
            this.frontCamera = frontCamera;
            cameraView.changeCamera();
        }
    }
}
