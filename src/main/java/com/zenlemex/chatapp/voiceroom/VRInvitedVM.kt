/*
 * Sends invitations for a voice room to the users picked in the UI. The screen fills roomId and
 * adds picked user ids to ids, then calls inviteUser. inviteUser posts roomId and the comma-joined
 * ids to the invite endpoint. On success it empties the selection and pushes the current tab value
 * again, so observers redraw without the cleared picks.
 */
package com.zenlemex.chatapp.voiceroom

import androidx.lifecycle.MutableLiveData
import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.api.RxLogger
import com.gj.basemodule.base.BaseViewModel
import com.gj.basemodule.observer.NetworkErrorObserver
import com.zenlemex.chatapp.BaseRepository
import com.zenlemex.chatapp.RequestMethod
import io.reactivex.Observable
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.network.response.ResponseTransformer
import tv.zenlemex.core.rx.RxTransformer
import tv.zenlemex.core.util.UiUtils

class VRInvitedVM : BaseViewModel() {

    var roomId = ""
    /**
     * Being a set, adding the same id twice keeps one copy, so no uid is sent twice; {"7","9"} is
     * sent as "7,9".
     */
    val ids = mutableSetOf<String>()
    val currentlySelectTab = MutableLiveData<Int>()

    private val baseRepository = BaseRepository()

    fun inviteUser() {
        // With no one picked, only a toast is shown and no request is made.
        if (ids.isEmpty()) {
            UiUtils.showToast("请先选择邀请人后再发送")
            return
        }
        val urlPath = "/vocalRoom/invite"
        val method = RequestMethod.POST
        // fromCallable builds the request only when the chain is subscribed, so it reads roomId
        // and ids at that moment.
        Observable
            .fromCallable {
                val request = BaseRequest()
                request.params["roomId"] = roomId
                request.params["uids"] = ids.joinToString(separator = ",")
                // Only fill in the full URL when the request has none yet
                if (request.url.isNullOrEmpty()) {
                    request.url = ApiEndpoints.buildServerUrl(urlPath)
                }
                request
            }
            .flatMap { request ->
                if (method == RequestMethod.POST) NetworkClient.getInstance().post(request)
                else NetworkClient.getInstance().get(request)
            }
            .compose(ResponseTransformer())
            .compose(RxTransformer())
            .doOnEach(RxLogger(urlPath))
            .doOnSubscribe {
                // Each subscription joins the inherited disposables, so the request can be
                // cancelled together with the view model's other work.
                disposables.add(it)
            }
            .subscribe(object : NetworkErrorObserver<Response>() {
                override fun onNext(t: Response) {
                    // The selection is cleared only after a successful response; on failure the
                    // picks stay for a retry.
                    ids.clear()
                    // LiveData notifies observers on every assignment, even of an unchanged value,
                    // so this forces the tab views to refresh.
                    currentlySelectTab.value = currentlySelectTab.value
                    UiUtils.showToast("邀请已发送")
                }
            })
    }
}
