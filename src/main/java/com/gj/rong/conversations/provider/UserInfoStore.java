/*
 * Thin wrapper over the app database's IM user DAO: saving one or many users, and deleting one
 * either by row or by uid.
 */
package com.gj.rong.conversations.provider;

import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Keeps the chat lists' users in the app's database. */
public class UserInfoStore implements IUserInfoStore {

    @Override
    public void save(@NotNull IMUserInfo... userInfo) {
        // All users passed in go to the DAO in a single insert call.
        AppDatabase.getInstance().imUserInfoDao().insert(userInfo);
    }

    @Override
    public void saveAll(@NotNull List<? extends IMUserInfo> userInfoList) {
        // Converts the list into an array so the whole batch goes through save's single insert.
        save(userInfoList.toArray(new IMUserInfo[0]));
    }

    @Override
    public void delete(@NotNull IMUserInfo userInfo) {
        // Deletes by the given row; deleteByUid below needs only the ID.
        AppDatabase.getInstance().imUserInfoDao().delete(userInfo);
    }

    @Override
    public void deleteByUid(@NotNull String uid) {
        AppDatabase.getInstance().imUserInfoDao().deleteByUid(uid);
    }
}
