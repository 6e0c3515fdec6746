/*
 * Stores gift effects and hands them back once per chat. insert wraps the Room insert in a
 * Completable, so nothing is written until it is subscribed. takeByTarget reads and then deletes
 * in one transaction.
 */
package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.gj.basemodule.db.model.GiftEffect;

import java.util.List;

import io.reactivex.Completable;

@Dao
public abstract class GiftEffectDao {

    @Insert
    protected abstract void insertAll(GiftEffect[] effects);

    /** Stores the effects when subscribed. */
    public Completable insert(GiftEffect[] effects) {
        return Completable.fromAction(() -> insertAll(effects));
    }

    @Query("SELECT * FROM gift_effect WHERE targetId = :targetId ORDER BY timestamp")
    protected abstract List<GiftEffect> getByTarget(String targetId);

    @Query("DELETE FROM gift_effect WHERE targetId = :targetId")
    protected abstract void deleteByTarget(String targetId);

    /** The effects stored for the user's chat, oldest first; they are no longer stored after. */
    @Transaction
    public List<GiftEffect> takeByTarget(String targetId) {
        List<GiftEffect> effects = getByTarget(targetId);
        // The delete runs in the same transaction as the read, so an effect stored between the two
        // steps is not deleted unread.
        deleteByTarget(targetId);
        return effects;
    }
}
