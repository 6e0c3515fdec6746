/*
 * Wraps the main screen's server calls and a small per-user flag store. Each reward call fills a
 * private request object, posts it to an ApiEndpoints path, and hands the raw answer to
 * ApiCalls.data (typed body) or ApiCalls.envelope (bare Response), passing the same path again.
 * download streams a file to disk, and the day-sign flag lives in the "main_screen" preferences.
 * The class keeps no instance fields, so its calls need no order.
 */
package com.zenlemex.chatapp.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.api.ApiCalls;
import com.gj.basemodule.api.ApiEndpoints;
import com.google.gson.annotations.SerializedName;
import com.zenlemex.chatapp.model.RewardShowBean;

import java.io.File;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.BaseRequest;
import tv.zenlemex.core.network.response.Response;
import tv.zenlemex.core.network.response.SaveFileFunction;
import tv.zenlemex.core.rx.RxTransformer;

/** The main screen's requests: rewards, files it keeps, and what it showed once per user. */
public class MainRepository {
    private static final MainRepository INSTANCE = new MainRepository();

    public static MainRepository getInstance() {
        return INSTANCE;
    }

    /** The rewards that wait (taskId 0: all of them, else the task's). */
    public Observable<RewardShowBean> getRewardList(int taskId) {
        // The request's one field is sent under the key "taskId"; getRewardList(0) posts taskId 0.
        TaskRequest request = new TaskRequest();
        request.taskId = taskId;
        return ApiCalls.data(ApiCalls.post(ApiEndpoints.rewardsPath, request), RewardShowBean.class, ApiEndpoints.rewardsPath);
    }

    /** Receives the rewards of the tasks (ids comma separated). */
    public Observable<Response> goRewards(String taskIds) {
        TaskIdsRequest request = new TaskIdsRequest();
        request.taskIds = taskIds;
        // envelope yields only the Response, not a typed body; a caller learns of success just by
        // getting onNext.
        return ApiCalls.envelope(ApiCalls.post(ApiEndpoints.goRewardsPath, request), ApiEndpoints.goRewardsPath);
    }

    /** Downloads the file at url to filePath. */
    public Observable<File> download(String url, String filePath) {
        // Emissions that are not complete, or have no body, are dropped, so SaveFileFunction
        // writes filePath only from a complete answer. If none arrives, the stream ends without a
        // File.
        return NetworkClient.getInstance().download(url)
                .filter(response -> response.complete && response.body != null)
                .map(response -> response.body)
                .map(new SaveFileFunction(new File(filePath)))
                .compose(new RxTransformer<>());
    }

    /**
     * The key joins "day_sign_" and the uid, so each user has a flag of their own: uid "42" reads
     * "day_sign_42", and a missing key reads false.
     */
    public boolean hasShownDaySign(String uid) {
        return prefs().getBoolean("day_sign_" + uid, false);
    }

    public void saveDaySignShown(String uid) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // hasShownDaySign returns true right after.
        prefs().edit().putBoolean("day_sign_" + uid, true).apply();
    }

    /**
     * The preferences are looked up on every call, through the application context held by
     * BaseApp.
     */
    private static SharedPreferences prefs() {
        return BaseApp.appContext.getSharedPreferences("main_screen", Context.MODE_PRIVATE);
    }

    private static class TaskRequest extends BaseRequest {
        @SerializedName("taskId")
        int taskId;
    }

    /**
     * taskIds is one string with the ids already joined by commas, not a list.
     */
    private static class TaskIdsRequest extends BaseRequest {
        @SerializedName("taskIds")
        String taskIds;
    }
}
