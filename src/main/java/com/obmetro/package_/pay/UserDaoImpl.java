/*
 * Stores user login records in the SQLite table BOkUserTable through Room, turning each row into a
 * UserEntity and back. Writes go through adapters and shared statements built once in the
 * constructor and reused on every call. Each write method runs its statement inside a database
 * transaction that is committed only when no exception escapes. Reads either build one entity from
 * the first matching row, return the raw cursor, or wrap the query in LiveData that runs again
 * whenever Room's invalidation tracker reports a change to BOkUserTable. The row with autoLogin =
 * 1 is the one the current-account queries pick.
 */
package com.obmetro.package_.pay;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class UserDaoImpl implements PayDao {
    /**
     * Every adapter and statement below is compiled against this database, and every method opens
     * its transactions on it, so all of them share its connection and locking.
     */
    public final RoomDatabase __db;
    /**
     * The three entity adapters write whole rows. The column order in their SQL must match the
     * bind indexes used in their bind methods.
     */
    public final EntityInsertionAdapter __insertionAdapterOfBOkUserEntity;
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfBOkUserEntity;
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfBOkUserEntity;
    /**
     * Shared statements are acquired and released on each call, so their compiled SQL is reused
     * instead of being prepared again every time.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;
    public final SharedSQLiteStatement __preparedStmtOfUpdate_1;

    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBOkUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL and any other id unchanged. OR REPLACE
                // makes a row that conflicts with the new one get replaced instead of the insert
                // failing.
                return "INSERT OR REPLACE INTO `BOkUserTable`(`id`,`autoLogin`,`password`,`userName`,`token`,`loginType`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                // Indexes 1 to 7 follow the column list in createQuery. Nullable strings are bound
                // with bindNull because bindString does not accept null.
                stmt.bindLong(1, (long)value.getId());
                int _tmp;
                _tmp = value.getAutoLogin();
                stmt.bindLong(2, (long)_tmp);
                if(value.getPassword() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPassword());
                }

                if(value.getUserName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserName());
                }

                if(value.getToken() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getToken());
                }

                // loginType and updateTime are int fields widened to long for binding, so a
                // negative value keeps its sign.
                stmt.bindLong(6, (long)value.getLoginType());
                stmt.bindLong(7, (long)value.getUpdateTime());
            }
        };
        this.__deletionAdapterOfBOkUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // The match is on id only, so the other fields of the entity passed in do not
                // affect which row is deleted.
                return "DELETE FROM `BOkUserTable` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, (long)value.getId());
            }
        };
        this.__updateAdapterOfBOkUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column, including id, is set from the entity, and the row is matched on
                // that same id. OR REPLACE settles a unique-constraint conflict by replacing the
                // conflicting row.
                return "UPDATE OR REPLACE `BOkUserTable` SET `id` = ?,`autoLogin` = ?,`password` = ?,`userName` = ?,`token` = ?,`loginType` = ?,`updateTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                stmt.bindLong(1, (long)value.getId());
                int _tmp;
                _tmp = value.getAutoLogin();
                stmt.bindLong(2, (long)_tmp);
                if(value.getPassword() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPassword());
                }

                if(value.getUserName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserName());
                }

                if(value.getToken() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getToken());
                }

                stmt.bindLong(6, (long)value.getLoginType());
                stmt.bindLong(7, (long)value.getUpdateTime());
                // Parameter 8 is the WHERE id. It has the same value as parameter 1, so this
                // adapter never changes the id of a row.
                stmt.bindLong(8, (long)value.getId());
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // updateState binds this: parameter 1 is the new autoLogin flag and parameter 2
                // the row id.
                String _query = "update BOkUserTable set autoLogin=? where id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets token to an empty string and stamps updateTime on each row whose autoLogin
                // is 1. setTimestamp supplies the time.
                String _query = "update BOkUserTable set token=\'\',updateTime=? where autoLogin = 1";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "update BOkUserTable set autoLogin=?,password=?,userName=?,token=?,loginType=?,updateTime=? where id=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdate_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter order is autoLogin, password, userName, token, updateTime, id, which
                // is the order updateLogin binds. loginType is not touched.
                String _query = "update BOkUserTable set autoLogin=?,password=?,userName=?,token=?,updateTime=? where id=?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "update BOkUserTable set autoLogin=?,password=? where id=?";
                return _query;
            }
        };
    }

    @Override
    public void insert(UserEntity user) {
        // The transaction is marked successful only if the adapter returns normally. Otherwise
        // endTransaction in finally rolls the insert back.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfBOkUserEntity.insert(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void delete(UserEntity user) {
        this.__db.beginTransaction();

        try {
            // handle runs the delete for this entity's id. If no row has that id, nothing is
            // removed and no error is raised.
            this.__deletionAdapterOfBOkUserEntity.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Whole-row update keyed on the entity's id, committed the same way as insert and delete.
     */
    public void update(UserEntity user) {
        this.__db.beginTransaction();

        try {
            this.__updateAdapterOfBOkUserEntity.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void updateState(int autologin, int id) {
        // The statement is acquired before the transaction and given back in finally after
        // endTransaction, so later calls can reuse it even if this one throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStatus.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.bindLong(1, (long)autologin);
            _stmt.bindLong(2, (long)id);
            // If no row has this id, zero rows change and nothing is thrown.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateStatus.release(_stmt);
        }

    }

    @Override
    public void setTimestamp(int ms) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        this.__db.beginTransaction();

        try {
            // ms becomes the updateTime of every row with autoLogin = 1. When no row is flagged,
            // the update changes nothing.
            _stmt.bindLong(1, (long)ms);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }

    }

    @Override
    public void updateLogin(int autologin, String password, String userName, String token, int ms, int id) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdate_1.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.bindLong(1, (long)autologin);
            // Null strings are bound as SQL NULL, which clears that column for the row instead of
            // leaving its old value.
            if(password == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, password);
            }

            if(userName == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userName);
            }

            if(token == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, token);
            }

            _stmt.bindLong(5, (long)ms);
            // id is the last parameter because it belongs to the WHERE clause, after the five SET
            // values.
            _stmt.bindLong(6, (long)id);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdate_1.release(_stmt);
        }

    }

    @Override
    public UserEntity getCurrentAccount() {
        // There is no ORDER BY, so if several rows have autoLogin = 1, the row returned is
        // whichever one SQLite yields first.
        String _sql = "select * from BOkUserTable where autoLogin = 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        UserEntity _result;
        try {
            // Column indexes are looked up by name once, so the column order of select * does not
            // matter. getColumnIndexOrThrow throws if a column is missing.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
            int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
            int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            // Only the first row is mapped. An empty result gives null, not an empty entity.
            if(_cursor.moveToFirst()) {
                UserEntity _item = new UserEntity();
                int _tmp = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmp);
                _tmp = _cursor.getInt(_cursorIndexOfAutoLogin);
                _item.setAutoLogin(_tmp);
                _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
                _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
                _item.setToken(_cursor.getString(_cursorIndexOfToken));
                _tmp = _cursor.getInt(_cursorIndexOfLoginType);
                _item.setLoginType(_tmp);
                _tmp = _cursor.getInt(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmp);
                _result = _item;
            } else {
                _result = null;
            }
        } finally {
            // The cursor is closed and the query object goes back to Room's pool even when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public UserEntity findByUserName(String orderId) {
        String _sql = "select * from BOkUserTable where userName = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // orderId is compared with userName. A null argument is bound as NULL, and userName = NULL
        // is never true in SQL, so a null argument always returns null.
        if(orderId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, orderId);
        }

        Cursor _cursor = this.__db.query(_statement);

        UserEntity _result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
            int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
            int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
            int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
            int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
            if(_cursor.moveToFirst()) {
                UserEntity _item = new UserEntity();
                int _tmp = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmp);
                _tmp = _cursor.getInt(_cursorIndexOfAutoLogin);
                _item.setAutoLogin(_tmp);
                _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
                _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
                _item.setToken(_cursor.getString(_cursorIndexOfToken));
                _tmp = _cursor.getInt(_cursorIndexOfLoginType);
                _item.setLoginType(_tmp);
                _tmp = _cursor.getInt(_cursorIndexOfUpdateTime);
                _item.setUpdateTime(_tmp);
                _result = _item;
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * The caller reads the row count and owns the cursor.
     */
    @Override
    public Cursor queryByUser(String userName) {
        String _sql = "select * from BOkUserTable where userName = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if(userName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userName);
        }
        // No columns are mapped here. Rows come back in the raw layout of select *, and the query
        // object stays acquired for as long as the cursor is in use.
        return this.__db.query(_statement);
    }

    @Override
    public LiveData<List<UserEntity>> getAccounts() {
        // Newest updateTime first. The one query object is reused by every recompute and released
        // only in finalize.
        final String _sql = "select * from BOkUserTable order by updateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return (new ComputableLiveData<List<UserEntity>>() {
            public InvalidationTracker.Observer _observer;

            @Override
            public List<UserEntity> compute() {
                // The observer is created and registered once, on the first compute. The tracker
                // holds it weakly, so this _observer field keeps it alive for as long as the
                // LiveData object exists.
                if(this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("BOkUserTable") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // invalidate() schedules compute to run again, so after any write to
                            // BOkUserTable the LiveData emits a freshly read list.
                            invalidate();
                        }
                    };
                    UserDaoImpl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }

                Cursor _cursor = UserDaoImpl.this.__db.query(_statement);

                List _result;
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
                    int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
                    int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                    int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
                    int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
                    // The list is sized from the row count. An empty table gives an empty list,
                    // never null.
                    ArrayList _result2 = new ArrayList(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        UserEntity _item = new UserEntity();
                        int _tmp = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmp);
                        _tmp = _cursor.getInt(_cursorIndexOfAutoLogin);
                        _item.setAutoLogin(_tmp);
                        _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
                        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
                        _item.setToken(_cursor.getString(_cursorIndexOfToken));
                        _tmp = _cursor.getInt(_cursorIndexOfLoginType);
                        _item.setLoginType(_tmp);
                        _tmp = _cursor.getInt(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmp);
                        _result2.add(_item);
                    }

                    _result = _result2;
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            @Override
            public void finalize() {
                // The pooled query object is returned only when this ComputableLiveData is garbage
                // collected, because every recompute needs it until then.
                _statement.release();
            }
        }).getLiveData();
    }

    @Override
    public LiveData<UserEntity> loadCurrentAccount() {
        // Same query as getCurrentAccount, but observable. It emits null while no row has
        // autoLogin = 1 and a new value after each change to the table.
        final String _sql = "select * from BOkUserTable where autoLogin = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return (new ComputableLiveData<UserEntity>() {
            public InvalidationTracker.Observer _observer;

            @Override
            public UserEntity compute() {
                if(this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("BOkUserTable") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    UserDaoImpl.this.__db.getInvalidationTracker().addWeakObserver(this._observer);
                }

                Cursor _cursor = UserDaoImpl.this.__db.query(_statement);

                UserEntity _result;
                try {
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfAutoLogin = _cursor.getColumnIndexOrThrow("autoLogin");
                    int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
                    int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                    int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
                    int _cursorIndexOfLoginType = _cursor.getColumnIndexOrThrow("loginType");
                    int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("updateTime");
                    // Only the first flagged row is emitted. With no ORDER BY, which row that is
                    // depends on SQLite's scan order when several rows are flagged.
                    if(_cursor.moveToFirst()) {
                        UserEntity _item = new UserEntity();
                        int _tmp = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmp);
                        _tmp = _cursor.getInt(_cursorIndexOfAutoLogin);
                        _item.setAutoLogin(_tmp);
                        _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
                        _item.setUserName(_cursor.getString(_cursorIndexOfUserName));
                        _item.setToken(_cursor.getString(_cursorIndexOfToken));
                        _tmp = _cursor.getInt(_cursorIndexOfLoginType);
                        _item.setLoginType(_tmp);
                        _tmp = _cursor.getInt(_cursorIndexOfUpdateTime);
                        _item.setUpdateTime(_tmp);
                        _result = _item;
                    } else {
                        _result = null;
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            @Override
            public void finalize() {
                // Released here rather than after each compute, because later recomputes reuse the
                // same query object.
                _statement.release();
            }
        }).getLiveData();
    }
}
