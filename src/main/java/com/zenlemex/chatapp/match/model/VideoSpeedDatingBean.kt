package com.zenlemex.chatapp.match.model

import com.gj.basemodule.config.AppLocalConfig
import com.google.gson.annotations.SerializedName

/**
 * Video speed dating's matching: the request that starts ("start") or stops ("stop") it, the
 * server's answer, and the page's state (matching while the action is "start", kept on the device).
 */
class VideoSpeedDatingBean(
    @SerializedName("sessionId") var sessionId: String?,
    @SerializedName("action") var action: String
) {
    val isStart: Boolean
        get() = action == "start"

    /** Back to matching. */
    fun reset() {
        action = "start"
        AppLocalConfig.getInstance().speedDatingState = 1
    }

    /** Not matching. */
    fun cancel() {
        action = "stop"
        AppLocalConfig.getInstance().speedDatingState = 0
    }
}
