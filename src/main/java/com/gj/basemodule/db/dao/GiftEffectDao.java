package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;

import com.gj.basemodule.db.model.GiftEffect;

import io.reactivex.Completable;

@Dao
public abstract class GiftEffectDao {

    @Insert
    protected abstract void insertAll(GiftEffect[] effects);

    /** Stores the effects when subscribed. */
    public Completable insert(GiftEffect[] effects) {
        return Completable.fromAction(() -> insertAll(effects));
    }
}
