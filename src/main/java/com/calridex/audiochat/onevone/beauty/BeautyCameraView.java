package com.calridex.audiochat.onevone.beauty;

import android.view.View;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/** The camera preview with the beauty effects, as the video screens host it. */
public interface BeautyCameraView {
    /** The view to add to the screen. */
    View getView();

    /** Previews the camera with the given video settings, for the app's TRTC object. */
    void startPreview(TRTCCloudDef.TRTCVideoEncParam config, boolean frontCamera);

    /** Previews the camera into the given TRTC object (a call). */
    void startPreview(TRTCCloud trtcCloud, boolean frontCamera);

    void stopPreview();

    /** Stops the preview for good. */
    void release();

    boolean isPreviewing();

    /** Opens the beauty panel. */
    void showBeautySettings();

    void switchCamera(boolean frontCamera);
}
