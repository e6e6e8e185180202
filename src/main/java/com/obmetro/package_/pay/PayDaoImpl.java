/*
 * Stores and reads PayEntity rows in BOkPayTable through a given RoomDatabase. The constructor
 * builds an insert adapter and a delete adapter once, and each write reuses them inside its own
 * transaction. The two read methods acquire a pooled RoomSQLiteQuery, map each cursor row onto a
 * new PayEntity by column name, and close the cursor and release the statement in finally, so
 * nothing leaks when mapping throws.
 */
package com.obmetro.package_.pay;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PayDaoImpl {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    public PayDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PayEntity>(database) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL instead of 0. OR REPLACE makes a row whose
                // unique key clashes overwrite the stored row rather than fail the insert.
                return "INSERT OR REPLACE INTO `BOkPayTable`(`id`,`userId`,`orderId`,`price`,`payType`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PayEntity value) {
                // Bind positions 1 to 5 follow the column order in createQuery. Each String field
                // goes through bindNull when null because bindString does not take null.
                stmt.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }
                if (value.getOrderId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOrderId());
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPrice());
                }
                if (value.getPayType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPayType());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PayEntity>(database) {
            @Override
            public String createQuery() {
                // The row is matched on id alone, so every other field of the entity passed in is
                // ignored.
                return "DELETE FROM `BOkPayTable` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PayEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    /**
     * The delete commits only if setTransactionSuccessful is reached. An exception from the
     * adapter skips it, and endTransaction then rolls back.
     */
    public void delete(PayEntity entity) {
        this.database.beginTransaction();
        try {
            // handle returns the number of rows removed, which is discarded here. An id with no
            // row deletes nothing and raises no error.
            this.deleteAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public List<PayEntity> getAllOrders() {
        PayEntity _item;
        // The statement comes from a shared pool and takes 0 bind arguments. It must be released,
        // which the finally block does after the cursor is closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from BOkPayTable", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the named
            // column, so a schema mismatch fails before any row is read.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
            // The list is presized to the cursor's row count. An empty table gives an empty list,
            // never null.
            List<PayEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _item = new PayEntity();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _item.setOrderId(_cursor.getString(_cursorIndexOfOrderId));
                _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
                _item.setPayType(_cursor.getString(_cursorIndexOfPayType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public void insert(PayEntity entity) {
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public PayEntity getOrderById(String orderId) {
        PayEntity _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from BOkPayTable where orderId = ?", 1);
        // A null orderId is bound as NULL. In SQL, orderId = NULL is never true, so that call
        // always returns null.
        if (orderId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, orderId);
        }
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
            // Only the first row is read. With no ORDER BY, which row comes back is unspecified
            // when several rows share the orderId.
            if (_cursor.moveToFirst()) {
                _result = new PayEntity();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setOrderId(_cursor.getString(_cursorIndexOfOrderId));
                _result.setPrice(_cursor.getString(_cursorIndexOfPrice));
                _result.setPayType(_cursor.getString(_cursorIndexOfPayType));
            } else {
                // No matching row gives null rather than an empty entity, so callers must check.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
