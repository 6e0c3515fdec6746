package syvavan.senseme.com.effects.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

import tv.zenlemex.core.log.Logger;

/**
 * One camera (android.hardware.Camera): open, preview into a SurfaceTexture, release. The image's
 * orientation and mirroring follow the camera's info: a front camera shows mirrored, which is a
 * horizontal flip of the image when it is not turned and a vertical one when it is turned 90 or 270
 * degrees.
 */
public class CameraProxy {
    private static final String TAG = "CameraProxy";

    private final Context mContext;
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private Camera mCamera;

    public CameraProxy(Context context) {
        mContext = context;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public boolean isCameraOpen() {
        return mCamera != null;
    }

    /** Opens the camera; false when the device has none of that id or it is in use. */
    public boolean openCamera(int cameraId) {
        releaseCamera();
        try {
            Camera.getCameraInfo(cameraId, mCameraInfo);
            mCamera = Camera.open(cameraId);
            return true;
        } catch (RuntimeException e) {
            Logger.e(TAG, "cannot open camera " + cameraId + ": " + e);
            mCamera = null;
            return false;
        }
    }

    /** Sets the preview size (the camera's own, landscape); throws when the camera refuses it. */
    public void setPreviewSize(int width, int height) {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(width, height);
        mCamera.setParameters(parameters);
    }

    /** How far the camera's image is turned, in degrees. */
    public int getOrientation() {
        return mCameraInfo.orientation;
    }

    public boolean isFlipHorizontal() {
        return isFront() && mCameraInfo.orientation % 180 == 0;
    }

    public boolean isFlipVertical() {
        return isFront() && mCameraInfo.orientation % 180 != 0;
    }

    /** Starts the preview into the texture; each frame also goes to the callback when given. */
    public void startPreview(SurfaceTexture surfaceTexture, Camera.PreviewCallback callback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.setPreviewCallback(callback);
            mCamera.startPreview();
        } catch (IOException e) {
            Logger.e(TAG, "cannot start the preview: " + e);
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private boolean isFront() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
