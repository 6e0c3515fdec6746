/*
 * After a successful cancel, clears the RoomManager applying flag and posts a status change event
 * with 0 so EventBus subscribers learn of it. It then shows a toast and runs the caller's callback
 * last.
 */
package com.zenlemex.chatapp.voiceroom

import com.zenlemex.chatapp.voiceroom.VoiceRoomHelper.RoomManager
import com.gj.basemodule.observer.NetworkErrorObserver
import com.gj.rong.event.VoiceRoomApplyStatusChangeEvent
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.util.UiUtils

class CancelMicApplyObserver(val callback: () -> Unit) : NetworkErrorObserver<Response>() {

    override fun onNext(value: Response) {
        handleResponse(value)
    }

    open fun handleResponse(value: Response) {
        RoomManager.setApplyingMic(false)
        EventBus.getDefault().post(VoiceRoomApplyStatusChangeEvent(0))
        UiUtils.showToast("取消成功")
        callback()
    }
}
