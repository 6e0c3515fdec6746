package com.calridex.audiochat.onevone.common;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.calridex.audiochat.onevone.activity.ChatCallActivity;
import com.calridex.audiochat.onevone.fragment.VideoCallRunningFragment;
import com.calridex.audiochat.onevone.models.AcceptCallResult;
import com.calridex.audiochat.onevone.models.Person;
import com.calridex.audiochat.onevone.view.VoiceFloatingView;

import com.gj.basemodule.api.ApiCalls;
import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import com.gj.basemodule.websocket.service.WebSocketManager;
import tv.zenlemex.core.message.MessageHelper;
import tv.zenlemex.core.message.MessageInfo;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.network.response.ResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;
import tv.zenlemex.core.util.UiUtils;

/** The one-to-one calls: whether one is going on, and asking the server for a new one. */
public class ChatCallManager {
    /** Voice and video calls (callType). */
    public static final int CALL_TYPE_VOICE = 1;
    public static final int CALL_TYPE_VIDEO = 2;
    private static final ChatCallManager INSTANCE = new ChatCallManager();

    private boolean calling;
    /** An incoming call's screen is up and the call is not picked up yet. */
    private boolean ringing;
    /** How the call going on shows in the floating window (VoiceFloatingView.TYPE_VIDEO or TYPE_AUDIO). */
    private int floatingType = VoiceFloatingView.TYPE_VIDEO;
    private VoiceFloatingView floatingView;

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

    /**
     * Listens on the app's message channel for calls (the main screen calls this once the user is
     * logged in): a video call asked for opens the incoming call screen; a call refused, cancelled
     * or stopped ends the call here.
     */
    public void init() {
        MessageHelper helper = MessageHelper.getInstance();
        // A second init replaces the listeners of the first.
        helper.unregister(this);
        helper.register(this);
        helper.addListener(new MessageListener<AcceptCallResult>(AcceptCallResult.class) {
            @Override
            public void onReceive(MessageInfo info, AcceptCallResult result) {
                // The voice call's incoming screen is not part of this build.
                if (result.data != null && result.data.callType != CALL_TYPE_VOICE) {
                    ChatCallActivity.startIncoming(UiUtils.getContext(), result.data.uid, result.data.price, result.data.source);
                }
            }
        }, "requestCall", this);
        for (String method : new String[]{"onRefuseCall", "onCancelCall", "cancelCall", "onStopCall", "stopCall"}) {
            helper.addListener(new MessageListener<AcceptCallResult>(AcceptCallResult.class) {
                @Override
                public void onReceive(MessageInfo info, AcceptCallResult result) {
                    endCall();
                }
            }, method, this);
        }
    }

    /** Opens the socket again if it dropped, so that calls reach this device. */
    public void relogin() {
        WebSocketManager.getInstance().connect();
    }

    /** An incoming call's screen is up. */
    public void onIncomingCall() {
        ringing = true;
    }

    public boolean isRinging() {
        return ringing;
    }

    /** The caller's info for the incoming call screen. */
    public Observable<Person> loadCallUser(String uid) {
        AnswerRequest request = new AnswerRequest();
        request.uid = uid;
        return ApiCalls.data(ApiCalls.get(ApiEndpoints.callUserInfoPath, request), Person.class, ApiEndpoints.callUserInfoPath);
    }

    /** Picks up uid's call, with the camera or as a voice call; the call goes on from the server's yes. */
    public Observable<Response> acceptCall(String uid, boolean camera) {
        AnswerRequest request = new AnswerRequest();
        request.uid = uid;
        request.camera = camera ? 1 : 0;
        return answer(request, ApiEndpoints.acceptCallPath).doOnNext(response -> {
            ringing = false;
            calling = true;
            floatingType = camera ? VoiceFloatingView.TYPE_VIDEO : VoiceFloatingView.TYPE_AUDIO;
            VideoCallRunningFragment.currentPeerUid = uid;
        });
    }

    /** Refuses uid's call (source "auto" for a call that the server placed). */
    public Observable<Response> refuseCall(String uid, String source) {
        AnswerRequest request = new AnswerRequest();
        request.uid = uid;
        request.source = source;
        return answer(request, ApiEndpoints.refuseCallPath);
    }

    private static Observable<Response> answer(AnswerRequest request, String path) {
        return ApiCalls.envelope(ApiCalls.post(path, request), path);
    }

    /** Whether a call was picked up and goes on. */
    public boolean isCallGoingOn() {
        return !VideoCallRunningFragment.currentPeerUid.isEmpty();
    }

    /** The call is over (or was never picked up). */
    public void endCall() {
        calling = false;
        ringing = false;
        VideoCallRunningFragment.currentPeerUid = "";
        dismissFloatingView();
    }

    /**
     * The call screen was left while the call goes on: the call shows in a floating window over
     * the other apps (when the user allows such windows), and a tap on it goes back to the call.
     */
    public void showFloatingView() {
        Context context = UiUtils.getContext();
        if (!isCallGoingOn() || !Settings.canDrawOverlays(context)) {
            return;
        }
        if (floatingView == null) {
            floatingView = new VoiceFloatingView(context);
            floatingView.setOnClickListener(v -> ChatCallActivity.backToCall(context));
        }
        floatingView.show(floatingType);
    }

    public void dismissFloatingView() {
        if (floatingView != null) {
            floatingView.dismiss();
        }
    }

    private static class AnswerRequest extends BaseRequest {
        @SerializedName("uid")
        String uid;
        @SerializedName("camera")
        Integer camera;
        @SerializedName("source")
        String source;
    }

    private static class CallRequest extends BaseRequest {
        @SerializedName("uid")
        String uid;
        @SerializedName("callType")
        int callType;
    }
}
