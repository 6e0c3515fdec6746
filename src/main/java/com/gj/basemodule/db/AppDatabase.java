package com.gj.basemodule.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.db.dao.GiftEffectDao;
import com.gj.basemodule.db.dao.IMUserInfoDao;
import com.gj.basemodule.db.model.GiftEffect;
import com.gj.basemodule.db.model.IMUserInfo;

/** The app's database: the users of the chat lists and the gift effects waiting to play. */
@Database(entities = {IMUserInfo.class, GiftEffect.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract IMUserInfoDao imUserInfoDao();

    public abstract GiftEffectDao giftEffectDao();

    /** The IM callbacks read users on the main thread, so main-thread queries are allowed. */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(BaseApp.appContext, AppDatabase.class, "app.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    /** Closes the database; the next getInstance opens it again. */
    public void release() {
        synchronized (AppDatabase.class) {
            close();
            if (instance == this) {
                instance = null;
            }
        }
    }
}
