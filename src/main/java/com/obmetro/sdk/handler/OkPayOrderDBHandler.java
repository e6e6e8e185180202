/*
 * Reads and writes rows of the pay order table defined in OkDataBaseOpenHelper; each row pairs a
 * uid with an order number, cno, wrapped in PayOrderEntity. Each public method opens the database
 * itself, does one insert, query or delete, logs the outcome and closes the database before
 * returning. No connection is held between calls. OkPayOrderStatusHandler uses getAllPayOrder and
 * deletePayOrder to drain pending orders.
 */
package com.obmetro.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obmetro.sdk.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于帮助管理本地数据库中的支付订单数据
 *
 */
public class OkPayOrderDBHandler {

    /**
     * Holder for one row. The table's id column is not carried, so rows are told apart only by
     * cno.
     */
    public static class PayOrderEntity {
        private String uid;
        private String cno;

        public PayOrderEntity(String uid, String cno) {
            this.uid = uid;
            this.cno = cno;
        }

        public String getCno() {
            return cno;
        }

        public String getUid() {
            return uid;
        }

        public void setCno(String cno) {
            this.cno = cno;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    private OkDataBaseOpenHelper sqLiteOpenHelper;

    public OkPayOrderDBHandler(Context context) {
        this.sqLiteOpenHelper = new OkDataBaseOpenHelper(context);
    }

    /**
     * 删除本地数据库中的支付订单数据
     */
    public boolean deletePayOrder(PayOrderEntity payOrderEntity) {
        SQLiteDatabase db = this.sqLiteOpenHelper.getWritableDatabase();

        // Matches on cno only, ignoring uid, so every row with that order number is removed.
        String selection = OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO + " = ?";
        String[] selectionArgs = {payOrderEntity.getCno()};
        int count = db.delete(
                OkDataBaseOpenHelper.PayOrderTable.TABLE_NAME,
                selection,
                selectionArgs);
        // count is the number of rows deleted. 0 means no row had that cno, which is reported as
        // failure even though SQLite raised no error.
        boolean isSuccess = count == 0 ? false : true;

        if (isSuccess) {
            OkLogger.d("delete pay order success");
        } else {
            OkLogger.d("delete pay order failed");
        }

        // Closing here means the next call reopens the database through the helper.
        if (db.isOpen()) {
            db.close();
        }
        return isSuccess;
    }

    /**
     * 得到本地数据库中的所有支付订单数据
     */
    public List<PayOrderEntity> getAllPayOrder() {
        // An empty table gives an empty list, never null, since this list is what gets returned.
        List<PayOrderEntity> retResult = new ArrayList<>();
        SQLiteDatabase db = this.sqLiteOpenHelper.getReadableDatabase();

        // All nulls select every column and row with no ordering, so orders come back in whatever
        // order SQLite yields them.
        Cursor cursor = db.query(
                OkDataBaseOpenHelper.PayOrderTable.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null
        );

        // 依次获取支付订单数据
        PayOrderEntity payOrderEntity;
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so the result does not depend on the column order in
            // the table.
            String uid = cursor.getString(cursor.getColumnIndex(OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_UID));
            String cno = cursor.getString(cursor.getColumnIndex(OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO));
            payOrderEntity = new PayOrderEntity(uid, cno);
            retResult.add(payOrderEntity);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return retResult;
    }

    /**
     * 插入支付订单数据到本地数据库
     */
    public boolean insertPayOrder(PayOrderEntity payOrderEntity) {
        // Gets the data repository in write mode
        SQLiteDatabase db = this.sqLiteOpenHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_UID, payOrderEntity.getUid());
        values.put(OkDataBaseOpenHelper.PayOrderTable.COLUMN_NAME_CNO, payOrderEntity.getCno());

        // Insert the new row, returning the primary key value of the new row
        long newRowId;
        newRowId = db.insert(
                OkDataBaseOpenHelper.PayOrderTable.TABLE_NAME,
                null,
                values);

        // SQLiteDatabase.insert reports failure as -1 rather than throwing, so that value alone
        // decides the result; any other value, such as 1 for the first row, means success.
        boolean isSuccess = newRowId != -1 ? true : false;

        if (isSuccess) {
            OkLogger.d("insert pay order success");
        } else {
            OkLogger.d("insert pay order failed");
        }

        if (db.isOpen()) {
            db.close();
        }
        return isSuccess;
    }

}
