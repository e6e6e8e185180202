/*
 * Holds one process-wide Room database and hands out its two data access objects. init must run
 * before either getter, because both read the database field, which stays null until init builds
 * it.
 */
package com.obmetro.package_.database;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.obmetro.package_.pay.PayDao;
import com.obmetro.package_.pay.PayDaoImpl;
import com.obmetro.selnelix.in.helper.room.BOkDataBase;

public class DatabaseManager {

    public BOkDataBase database;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }

        return instance;
    }

    public PayDao getConfigDao() {
        return database.getPayDao();
    }

    public PayDaoImpl getBaseConfigDao() {
        return database.getUserDao();
    }
    public void init(Context context) {
        // Main-thread queries are allowed, so callers may read and write from the UI thread
        // without Room rejecting the call.
        database = Room.databaseBuilder(context, BOkDataBase.class, "bok_sdk_data_base")
                .allowMainThreadQueries().build();
    }

    public static DatabaseManager instance;

}
