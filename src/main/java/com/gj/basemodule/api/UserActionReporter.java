/*
 * Sends analytics events and user-info uploads to the stats server. reportPfm and reportStat stamp
 * the action's type, serialise it to JSON, sign that JSON with a seconds timestamp into a
 * SignedRequest aimed at dataIndexPath, and post it on the io scheduler. uploadUserInfo instead
 * returns an Observable that builds its request only when subscribed.
 */
package com.gj.basemodule.api;

import com.gj.basemodule.api.model.SignedRequest;
import com.gj.basemodule.api.model.UserInfoUploadRequest;
import com.gj.basemodule.config.AnalyticsConfig;
import com.gj.basemodule.model.UserAction;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.EmptyObserver;
import com.gj.basemodule.utils.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.util.JsonUtil;
import tv.zenlemex.core.util.SignUtil;

public class UserActionReporter  {

    public static void reportPfm(final UserAction action) {
        // When analytics is disabled, the method returns before any Observable is built, so
        // nothing is serialised or sent.
        if (!AnalyticsConfig.getInstance().enabled) return;
        Observable
                .just(action)
                .map(userAction -> toPfmJson(userAction))
                .map(json -> buildPfmRequest(json))
                .flatMap(NetworkClient.getInstance()::post)
                .subscribeOn(Schedulers.io())
                .subscribe(new EmptyObserver());
    }

    private static String toPfmJson(UserAction action) throws Exception {
        // Writing the type and serialising happen under the action's own lock. Without it, a
        // reportPfm and a reportStat running at once on the same object could serialise the other
        // call's type. The type written here stays on the action afterwards.
        synchronized (action) {
            action.type = "pfm";
            return JsonUtil.getInstance().toJson(action);
        }
    }

    private static SignedRequest buildPfmRequest(String json) throws Exception {
        // 对数据签名 并生成请求
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signature and the request share one timestamp string. With integer division,
        // 12345678 ms becomes "12345", so calls made within the same second produce the same
        // timestamp.
        String sign = SignUtil.sign(json, timestamp);
        SignedRequest request = new SignedRequest();
        request.url = ApiEndpoints.buildStatUrl(ApiEndpoints.dataIndexPath);
        request.sign = sign;
        request.timestamp = timestamp;
        return request;
    }

    public static void reportStat(final UserAction action) {
        if (!AnalyticsConfig.getInstance().enabled) return;
        Observable
                .just(action)
                .map(userAction -> toStatJson(userAction))
                .map(json -> buildStatRequest(json))
                .flatMap(NetworkClient.getInstance()::post)
                .subscribeOn(Schedulers.io())
                .subscribe(new EmptyObserver());
    }

    private static String toStatJson(UserAction action) throws Exception {
        synchronized (action) {
            action.type = "stat";
            return JsonUtil.getInstance().toJson(action);
        }
    }

    private static SignedRequest buildStatRequest(String json) throws Exception {
        // 对数据签名 并生成请求
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = SignUtil.sign(json, timestamp);
        SignedRequest request = new SignedRequest();
        request.url = ApiEndpoints.buildStatUrl(ApiEndpoints.dataIndexPath);
        request.sign = sign;
        request.timestamp = timestamp;
        return request;
    }

    public static Observable<String> uploadUserInfo(final String description, final String path, final int type) {
        return
                Observable
                        .fromCallable(new Callable<UserInfoUploadRequest>() {
                            @Override
                            public UserInfoUploadRequest call() throws Exception {
                                return buildUserInfoRequest(path, type, description);
                            }
                        })
                        .flatMap(NetworkClient.getInstance()::post)
                        .subscribeOn(Schedulers.io());
    }

    private static UserInfoUploadRequest buildUserInfoRequest(String path, int type, String description) throws Exception {
        UserInfoUploadRequest request = new UserInfoUploadRequest();
        request.url = ApiEndpoints.buildStatUrl(ApiEndpoints.reportUserInfoPath);
        // A null path leaves the file unset.
        if (path != null) {
            request.file = new File(path);
        }
        request.type = type;
        request.description = description;
        try {
            // Any exception from DeviceInfo.getInfo or from encoding is swallowed, which leaves
            // deviceInfo unset instead of failing the upload.
            request.deviceInfo = URLEncoder.encode(DeviceInfo.getInfo(), "UTF-8");
        } catch (Exception e) {}
        // The user id is read when the request is built, which is at subscription time, not when
        // uploadUserInfo is called.
        request.userId = UserInfoConfig.getInstance().id;
        return request;
    }
}
