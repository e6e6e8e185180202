/*
 * Creates and opens the SDK's local SQLite database, which holds four tables: accounts, roles,
 * pending pay orders and bitmap strings keyed by uid. The nested classes only carry table and
 * column names plus their CREATE statements, which OkPayOrderDBHandler reuses to build queries.
 * onCreate runs all four statements when the database file is first created. onUpgrade only logs,
 * so raising DATABASE_VERSION leaves existing tables unchanged.
 */
package com.obmetro.sdk.handler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.obmetro.sdk.utils.OkLogger;

public class OkDataBaseOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "R2BASE.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; a higher value triggers
     * onUpgrade, which here creates or alters nothing.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * 微信位图数据表结构
     */
    static class WxBitmapTable {
        public static final String TABLE_NAME = "R2_WX_BITMAP_TABLE";

        /**
         * Declared INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an insert leaves it
         * out.
         */
        public static final String _ID = "id";
        public static final String COLUMN_NAME_UID = "uid";
        public static final String COLUMN_LAST_TIME = "time";
        public static final String COLUMN_BITMAP_STRING = "bitmap";

        /**
         * Plain CREATE TABLE without IF NOT EXISTS, unlike the account and role tables. It is only
         * run from onCreate, when the table cannot exist yet.
         */
        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " +
                TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_NAME_UID + " TEXT," +
                COLUMN_LAST_TIME + " INTEGER," +
                COLUMN_BITMAP_STRING + " TEXT)";
    }

    /**
     * 支付订单数据表结构
     */
    static class PayOrderTable {
        public static final String TABLE_NAME = "R2_PAY_ORDER_TABLE";

        public static final String _ID = "id";
        public static final String COLUMN_NAME_UID = "uid";
        /**
         * No UNIQUE constraint on cno, so inserting the same order number twice stores two rows.
         * deletePayOrder later removes both, since it matches by cno.
         */
        public static final String COLUMN_NAME_CNO = "cno";

        public static final String SQL_CREATE_ENTRIES = "CREATE TABLE " +
                TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY," +
                COLUMN_NAME_UID + " TEXT," +
                COLUMN_NAME_CNO + " TEXT)";
    }

    /**
     * 帐号信息数据表表结构
     */
    static class AccountInfoTable {
        public static final String ACCOUNT_INFO_TABLE_NAME = "R2_ACCOUNT_INFO_TABLE";

        public static final String ACC_INFO_COLUMN_NAME_UID = "uid";
        public static final String ACC_INFO_COLUMN_NAME_USERNAME = "username";
        public static final String ACC_INFO_COLUMN_NAME_PHONE = "phone";
        public static final String ACC_INFO_COLUMN_NAME_PASSWORD = "password";

        /**
         * uid is the primary key and NOT NULL, so there is one row per account, and a plain second
         * insert with the same uid fails.
         */
        public static final String SQL_CREATE_ACCOUNT_ENTRIES = "CREATE TABLE IF NOT EXISTS " +
                ACCOUNT_INFO_TABLE_NAME + " (" +
                ACC_INFO_COLUMN_NAME_UID + " TEXT PRIMARY KEY NOT NULL," +
                ACC_INFO_COLUMN_NAME_USERNAME + " TEXT," +
                ACC_INFO_COLUMN_NAME_PHONE + " TEXT," +
                ACC_INFO_COLUMN_NAME_PASSWORD + " TEXT)";
    }

    /**
     * 角色信息数据表结构
     */
    static class RoleInfoTable {
        public static final String ROLE_INFO_TABLE_NAME = "R2_ROLE_INFO_TABLE";

        public static final String ROLE_INFO_COLUMN_NAME_ROLEID = "roleid";
        public static final String ROLE_INFO_COLUMN_NAME_ROLENAME = "roleName";
        public static final String ROLE_INFO_COLUMN_NAME_ROLELEVER = "roleLevel";
        public static final String ROLE_INFO_COLUMN_NAME_SERVERID = "serverId";
        public static final String ROLE_INFO_COLUMN_NAME_VIPLEVEL = "vipLevel";
        public static final String ROLE_INFO_COLUMN_NAME_TYPE = "type";
        public static final String ROLE_INFO_COLUMN_NAME_USERID = "uid";

        /**
         * roleid alone is the primary key, so two roles sharing an id under different servers or
         * users cannot both be stored.
         */
        public static final String SQL_CREATE_ROLE_ENTRIES = "CREATE TABLE IF NOT EXISTS " +
                ROLE_INFO_TABLE_NAME + " (" +
                ROLE_INFO_COLUMN_NAME_ROLEID + " TEXT PRIMARY KEY NOT NULL," +
                ROLE_INFO_COLUMN_NAME_ROLENAME + " TEXT," +
                ROLE_INFO_COLUMN_NAME_ROLELEVER + " TEXT," +
                ROLE_INFO_COLUMN_NAME_SERVERID + " TEXT," +
                ROLE_INFO_COLUMN_NAME_VIPLEVEL + " TEXT," +
                ROLE_INFO_COLUMN_NAME_TYPE + " TEXT," +
                ROLE_INFO_COLUMN_NAME_USERID + " TEXT)";
    }

    /**
     * The context goes straight to SQLiteOpenHelper; nothing is opened or created until
     * getReadableDatabase or getWritableDatabase is called.
     */
    public OkDataBaseOpenHelper(@Nullable Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The order of the four statements does not matter, since no table references another.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建帐号信息数据表
        db.execSQL(AccountInfoTable.SQL_CREATE_ACCOUNT_ENTRIES);

        // 创建角色信息数据表
        db.execSQL(RoleInfoTable.SQL_CREATE_ROLE_ENTRIES);

        // 创建支付订单数据表
        db.execSQL(PayOrderTable.SQL_CREATE_ENTRIES);

        // 创建微信位图信息数据表
        db.execSQL(WxBitmapTable.SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        OkLogger.d("OkDataBaseOpenHelper onUpgrade is called");
    }
}
