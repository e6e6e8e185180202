/*
 * Room database implementation behind BOkDataBase, holding a user table and a payment table at
 * schema version 1. createOpenHelper builds the SQLite helper whose callback creates the tables,
 * checks their shape after a migration, and wires the invalidation tracker once the database
 * opens. clearAllTables empties both tables in one transaction and then compacts the file. The two
 * accessors lazily create one data-access object each and share this instance as their lock. Any
 * new table has to be added consistently to createAllTables, dropAllTables, validateMigration,
 * createInvalidationTracker and clearAllTables.
 */
package com.obmetro.selnelix.in.helper.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.obmetro.package_.pay.PayDao;
import com.obmetro.package_.pay.PayDaoImpl;
import com.obmetro.package_.pay.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class BOkDataBase_Impl extends BOkDataBase {
    /**
     * Volatile so the unlocked null check in getUserDao sees a fully built object; stays null
     * until the first call.
     */
    public volatile PayDaoImpl userDao;

    public volatile PayDao payDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) fixes the schema version at 1; the first trailing string must equal the hash
        // written into room_master_table below, or Room rejects the opened database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes this step harmless if it runs on a database that already has
                // the table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BOkUserTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `autoLogin` INTEGER NOT NULL, `password` TEXT, `userName` TEXT, `token` TEXT, `loginType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BOkPayTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `orderId` TEXT, `price` TEXT, `payType` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps exactly one row holding the schema
                // hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"db5b0ab86512ffa60e2c0a44d3d23aba\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `BOkUserTable`");
                _db.execSQL("DROP TABLE IF EXISTS `BOkPayTable`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when none were registered; otherwise each one is notified in
                // list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the tracker setup and the callbacks, so both can already use the
                // open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Expected column map: the boolean is the NOT NULL flag and the number is the
                // primary-key position, 1 for id and 0 for columns outside the key.
                final HashMap<String, TableInfo.Column> _columnsBOkUserTable = new HashMap<String, TableInfo.Column>(7);
                _columnsBOkUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBOkUserTable.put("autoLogin", new TableInfo.Column("autoLogin", "INTEGER", true, 0));
                _columnsBOkUserTable.put("password", new TableInfo.Column("password", "TEXT", false, 0));
                _columnsBOkUserTable.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
                _columnsBOkUserTable.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsBOkUserTable.put("loginType", new TableInfo.Column("loginType", "INTEGER", true, 0));
                _columnsBOkUserTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBOkUserTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBOkUserTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBOkUserTable = new TableInfo("BOkUserTable", _columnsBOkUserTable, _foreignKeysBOkUserTable, _indicesBOkUserTable);
                final TableInfo _existingBOkUserTable = TableInfo.read(_db, "BOkUserTable");
                // Any difference in columns, types, nullability, keys or indices aborts the open,
                // and the message carries both descriptions.
                if (! _infoBOkUserTable.equals(_existingBOkUserTable)) {
                    throw new IllegalStateException("Migration didn't properly handle BOkUserTable(com.obmetro.selnelix.in.helper.room.BOkUserEntity).\n"
                            + " Expected:\n" + _infoBOkUserTable + "\n"
                            + " Found:\n" + _existingBOkUserTable);
                }
                // Same check for the payment table, whose only NOT NULL column is id.
                final HashMap<String, TableInfo.Column> _columnsBOkPayTable = new HashMap<String, TableInfo.Column>(5);
                _columnsBOkPayTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBOkPayTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsBOkPayTable.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0));
                _columnsBOkPayTable.put("price", new TableInfo.Column("price", "TEXT", false, 0));
                _columnsBOkPayTable.put("payType", new TableInfo.Column("payType", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBOkPayTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBOkPayTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBOkPayTable = new TableInfo("BOkPayTable", _columnsBOkPayTable, _foreignKeysBOkPayTable, _indicesBOkPayTable);
                final TableInfo _existingBOkPayTable = TableInfo.read(_db, "BOkPayTable");
                if (! _infoBOkPayTable.equals(_existingBOkPayTable)) {
                    throw new IllegalStateException("Migration didn't properly handle BOkPayTable(com.obmetro.selnelix.in.helper.room.BOkPayEntity).\n"
                            + " Expected:\n" + _infoBOkPayTable + "\n"
                            + " Found:\n" + _existingBOkPayTable);
                }
            }
        }, "db5b0ab86512ffa60e2c0a44d3d23aba", "a6d0f555a606405fdf962ddbf4d8a1c8");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the helper, which calls the callback above when the
        // database is created, upgraded or opened.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Changes to these two tables are what observers of the database are notified about.
        return new InvalidationTracker(this, "BOkUserTable","BOkPayTable");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together, so the tables are emptied together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BOkUserTable`");
            _db.execSQL("DELETE FROM `BOkPayTable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it happens even if a delete fails; the checkpoint folds the
            // write-ahead log into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // When a caller's outer transaction is still open, VACUUM is skipped, because SQLite
            // refuses to run it inside a transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PayDaoImpl getUserDao() {
      // Fast path that needs no lock once the object exists.
      if (userDao != null){
          return userDao;
      }
      // Locks this database, the same monitor getPayDao uses, and checks again so concurrent first
      // callers end up with one instance.
      synchronized (this){
          if (userDao == null){
              userDao = new PayDaoImpl(this);
          }
          return userDao;
      }
    }

    @Override
    public PayDao getPayDao() {
        if (payDao != null){
            return payDao;
        }
        synchronized (this){
            if (payDao == null){
                // The object stored here is a UserDaoImpl returned through the PayDao type; it is
                // built once and then reused.
                payDao = new UserDaoImpl(this);
            }
            return payDao;
        }
    }
}
