/*
 * Asynchronous source of user info as RxJava Observables, for one uid or a batch of uids, with
 * session status available as a separate call.
 */
package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.model.IMUserInfo;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IUserInfoProvider {
    /**
     * 获取用户信息
     *
     * @param uid 用户id
     */
    @NotNull
    Observable<IMUserInfo> provide(@NotNull String uid);

    /**
     * 获取会话状态
     *
     * @param uids 用户id
     */
    @Nullable
    Observable<?> getSessStatus(@NotNull List<String> uids);

    /**
     * Batch form; the flag asks whether session status should also be requested for the given
     * uids.
     */
    @NotNull
    Observable<List<IMUserInfo>> provide(@NotNull List<String> uids, boolean needSessStatus);
}
