package com.obmetro.selnelix.in.helper.room;

import android.arch.persistence.room.RoomDatabase;

import com.obmetro.package_.database.BaseConfig;
import com.obmetro.package_.database.ConfigDao;

/**
 * Room database; each abstract accessor returns the DAO for one of its two tables.
 */
public abstract class BOkDataBase extends RoomDatabase {
    public abstract BaseConfig getUserDao();
    public abstract ConfigDao getPayDao();
}
