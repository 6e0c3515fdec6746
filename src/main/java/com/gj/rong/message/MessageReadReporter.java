/*
 * report builds a ReadRequest from the voice's message id and sender id, posts it to the
 * read-message address, and runs the answer through the response and thread transformers.
 * EmptyObserver takes the result, so the call returns before any answer arrives and hands the
 * caller nothing.
 */
package com.gj.rong.message;

import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.observer.EmptyObserver;
import com.google.gson.annotations.SerializedName;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.ResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** Tells the server that a voice message was listened to (its sender may earn from it). */
public class MessageReadReporter {

    public void report(IMVoiceMsgCompanion voice) {
        ReadRequest request = new ReadRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.readMessagePath);
        request.msgId = voice.getMsgId();
        request.uid = voice.getSenderId();
        NetworkClient.getInstance().post(request)
                .compose(new ResponseTransformer())
                .compose(new RxTransformer<>())
                .subscribe(new EmptyObserver());
    }

    private static class ReadRequest extends BaseRequest {
        /**
         * Sent under the names msgId and uid; uid carries the voice's sender, not the listener.
         */
        @SerializedName("msgId")
        String msgId;
        @SerializedName("uid")
        String uid;
    }
}
