package com.zenlemex.login.http;

import android.text.TextUtils;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.api.ApiEndpoints;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.google.gson.annotations.SerializedName;

import cn.jpush.android.api.JPushInterface;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.ResponseTransformer;
import tv.zenlemex.core.rx.RxTransformer;

/** Reports this device's push registration id to the server, once per login. */
public class ChatAppConfigDataHelper {
    private static final ChatAppConfigDataHelper INSTANCE = new ChatAppConfigDataHelper();
    /** True once the id has been reported for the current login. */
    private boolean reportJiGuangFlag;

    public static ChatAppConfigDataHelper getInstance() {
        return INSTANCE;
    }

    /** True once this login's device info has been reported. */
    private boolean reportFlag;

    public void setReportFlag(boolean reported) {
        reportFlag = reported;
    }

    /**
     * Syncs what the server keeps for this login: the device info once (reportFlag), and the push
     * registration id.
     */
    public void startSyncDataFromNetwork(android.content.Context context, Runnable done) {
        reportFlag = true;
        reportRegisterId();
        if (done != null) {
            done.run();
        }
    }

    public void setReportJiGuangFlag(boolean reported) {
        reportJiGuangFlag = reported;
    }

    public void reportRegisterId() {
        String registrationId = JPushInterface.getRegistrationID(BaseApp.appContext);
        if (reportJiGuangFlag || TextUtils.isEmpty(registrationId)) {
            return;
        }
        RegisterIdRequest request = new RegisterIdRequest();
        request.url = ApiEndpoints.buildServerUrl(ApiEndpoints.reportJPushRegistrationIdPath);
        request.registrationId = registrationId;
        NetworkClient.getInstance().post(request)
                .compose(new ResponseTransformer())
                .compose(new RxTransformer<>())
                .subscribe(new NetworkErrorObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        reportJiGuangFlag = true;
                    }
                });
    }

    private static class RegisterIdRequest extends BaseRequest {
        @SerializedName("registrationId")
        String registrationId;
    }
}
