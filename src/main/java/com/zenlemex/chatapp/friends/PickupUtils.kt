package com.zenlemex.chatapp.friends

import android.app.Activity
import com.gj.basemodule.api.ApiEndpoints
import com.gj.basemodule.api.RxLogger
import com.gj.basemodule.observer.NetworkErrorObserver
import com.google.gson.annotations.SerializedName
import com.zenlemex.chatapp.chat.GreetBus
import com.zenlemex.chatapp.chat.GreetEvent
import com.zenlemex.chatapp.friends.model.PickupResult
import tv.zenlemex.core.network.NetworkClient
import tv.zenlemex.core.network.request.BaseRequest
import tv.zenlemex.core.network.response.BaseResponseTransformer
import tv.zenlemex.core.rx.RxTransformer

/** Greeting users ("点聊") from a page: the server takes the greeting, the page sends its messages. */
class PickupUtils {
    companion object {
        /** Asks the server to greet the users; the answer goes on the GreetBus for the page of this tag. */
        fun pickup(targetUserIds: Array<String>, tag: Int) {
            val request = GreetRequest()
            request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.businessGreetPath)
            request.uids = targetUserIds.joinToString(",")
            NetworkClient.getInstance().post(request)
                    .compose(BaseResponseTransformer<PickupResult>(PickupResult::class.java))
                    .map { it.data }
                    .compose(RxTransformer())
                    .doOnEach(RxLogger(ApiEndpoints.businessGreetPath))
                    .subscribe(object : NetworkErrorObserver<PickupResult>() {
                        override fun onNext(result: PickupResult) {
                            GreetBus.getInstance().send(GreetEvent(tag, targetUserIds, result))
                        }
                    })
        }

        /**
         * Hands a greeting of this page (its tag) to the handler, then runs onHandled; greetings
         * of other pages are left to them.
         */
        fun handleGreet(activity: Activity, greet: GreetEvent, handler: PickupResultHandler<*>, onHandled: Runnable?, tag: Int) {
            if (greet.tag != tag || activity.isFinishing) return
            handler.onPickupResult(greet.targetUserIds, greet.result.messages ?: emptyList(), greet.result.taskId?.toLongOrNull() ?: 0L)
            onHandled?.run()
        }
    }

    private class GreetRequest : BaseRequest() {
        @SerializedName("uids")
        var uids: String? = null
    }
}
