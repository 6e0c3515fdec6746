/*
 * Write side for stored user info: saving one or many IMUserInfo records and deleting them either
 * by record or by uid.
 */
package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IUserInfoStore {
    /**
     * 存储用户信息
     */
    void save(@NotNull IMUserInfo... userInfo);

    /**
     * 存储用户信息
     */
    void saveAll(@NotNull List<? extends IMUserInfo> userInfoList);

    /**
     * 删除用户信息
     */
    void delete(@NotNull IMUserInfo userInfo);

    /**
     * 删除用户信息
     */
    void deleteByUid(@NotNull String uid);
}
