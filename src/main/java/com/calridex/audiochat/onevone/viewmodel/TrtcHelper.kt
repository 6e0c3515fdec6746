package com.calridex.audiochat.onevone.viewmodel

import com.tencent.trtc.TRTCCloud
import tv.zenlemex.core.util.UiUtils

/** The app's one TRTC object, that carries the calls' audio and video. */
object TrtcHelper {
    @JvmStatic
    fun getTrtcCloud(): TRTCCloud = TRTCCloud.sharedInstance(UiUtils.getContext())
}
