package com.calridex.audiochat.onevone.common;

import android.app.Activity;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.network.response.ResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** The one-to-one calls: whether one is going on, and asking the server for a new one. */
public class ChatCallManager {
    /** Voice and video calls (callType). */
    public static final int CALL_TYPE_VOICE = 1;
    public static final int CALL_TYPE_VIDEO = 2;
    private static final ChatCallManager INSTANCE = new ChatCallManager();

    private boolean calling;

    public static ChatCallManager getInstance() {
        return INSTANCE;
    }

    /** Whether a call is being set up or going on. */
    public boolean isCalling() {
        return calling;
    }

    public boolean isInCall() {
        return calling;
    }

    /** Asks the server to call uid; the call is going on from the server's yes. */
    public void startCall(Activity activity, String uid, int callType, boolean fromIncoming) {
        if (calling) {
            return;
        }
        CallRequest request = new CallRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.requestCallPath);
        request.uid = uid;
        request.callType = callType;
        calling = true;
        NetworkClient.getInstance().post(request)
                .compose(new ResponseTransformer())
                .compose(new RxTransformer<>())
                .subscribe(new NetworkErrorObserver<Response>() {
                    @Override
                    public void onNext(Response response) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        calling = false;
                        super.onError(e);
                    }
                });
    }

    private static class CallRequest extends BaseRequest {
        @SerializedName("uid")
        String uid;
        @SerializedName("callType")
        int callType;
    }
}
