/*
 * Room queries on the im_user_info table, keyed by uid. insert replaces a row whose key already
 * exists, so it also updates; deleteByUid removes a row without loading it first.
 */
package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.gj.basemodule.db.model.IMUserInfo;

import java.util.List;

@Dao
public interface IMUserInfoDao {
    @Query("SELECT * FROM im_user_info WHERE uid = :uid")
    IMUserInfo getByUid(String uid);

    /**
     * Room expands the list into one placeholder per uid; a uid with no row is absent from the
     * result.
     */
    @Query("SELECT * FROM im_user_info WHERE uid IN (:uids)")
    List<IMUserInfo> getByUids(List<String> uids);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(IMUserInfo[] userInfo);

    @Update
    void update(IMUserInfo userInfo);

    @Delete
    void delete(IMUserInfo userInfo);

    @Query("DELETE FROM im_user_info WHERE uid = :uid")
    void deleteByUid(String uid);
}
