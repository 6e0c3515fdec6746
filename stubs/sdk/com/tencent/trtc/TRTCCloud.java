/*
 * Stand-in for the Tencent real-time audio and video SDK's main object, which no registry serves
 * (a device and a cloud service): one object for the app, that keeps the video settings it is
 * given and carries nothing.
 */
package com.tencent.trtc;

import android.content.Context;

public abstract class TRTCCloud {
    private static TRTCCloud shared;

    TRTCCloudDef.TRTCVideoEncParam videoEncParam;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) {
            shared = new TRTCCloud() {
            };
        }
        return shared;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        videoEncParam = param;
    }
}
