/*
 * Abstract Room database that exposes two data-access accessors; a generated subclass supplies the
 * schema and the objects returned.
 */
package com.obmetro.selnelix.in.helper.room;

import android.arch.persistence.room.RoomDatabase;

import com.obmetro.package_.pay.PayDaoImpl;
import com.obmetro.package_.pay.PayDao;

public abstract class BOkDataBase extends RoomDatabase {
    public abstract PayDaoImpl getUserDao();
    public abstract PayDao getPayDao();
}
