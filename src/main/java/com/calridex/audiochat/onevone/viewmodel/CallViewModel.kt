package com.calridex.audiochat.onevone.viewmodel

import androidx.lifecycle.ViewModel
import com.tencent.trtc.TRTCCloudDef

/** The state of a call screen. */
open class CallViewModel : ViewModel() {

    companion object {
        /** The camera's video for calls: 960x540 upright, 15 frames a second, 900 kbps. */
        @JvmStatic
        fun getDefaultConfig(): TRTCCloudDef.TRTCVideoEncParam {
            val param = TRTCCloudDef.TRTCVideoEncParam()
            param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540
            param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
            param.videoFps = 15
            param.videoBitrate = 900
            return param
        }
    }
}
