/*
 * Keeps a local SQLite store of accounts and their game roles. Accounts live in
 * R2_ACCOUNT_INFO_TABLE keyed by uid, and roles in R2_ROLE_INFO_TABLE keyed by roleid and linked
 * back through a uid column. The insert methods first query for an existing key and fall through
 * to the matching update method, so a repeated insert acts as an upsert. Reads copy cursor rows
 * into new lists, so callers never hold a cursor.
 */
package com.obmetro.sdk.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号数据库操作帮助类
 *
 */
public class OkUserInfoDbHelper {

    /**
     * Each call asks this helper for a fresh SQLiteDatabase instead of keeping one open across
     * methods.
     */
    private OkDataBaseOpenHelper dataBaseOpenHelper;

    public OkUserInfoDbHelper(Context context) {
        dataBaseOpenHelper = new OkDataBaseOpenHelper(context);
    }

    /**
     * 删除账户数据
     */
    public boolean deleteAccountInfo(AccountInfoEntity entity) {
        boolean result = true;

        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        // delete returns the number of rows removed; an unknown uid removes 0 rows, so the result
        // becomes false.
        int effectCount = db.delete("R2_ACCOUNT_INFO_TABLE",
                "uid = ?",
                new String[]{entity.getUid()});
        if (effectCount == 0) {
            result = false;
        }

        if (result) {
            OkLogger.d("delete account entity success");
        } else {
            OkLogger.d("delete account entity failed");
        }

        // 关闭db
        if (db.isOpen()) {
            db.close();
        }

        return result;
    }

    /**
     * 查询所有账号
     */
    public List<AccountInfoEntity> getAllAccountInfo() {
        // An empty table yields an empty list, never null.
        List<AccountInfoEntity> list = new ArrayList<AccountInfoEntity>();
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        Cursor cursor = db.query("R2_ACCOUNT_INFO_TABLE", null,
                null, null, null, null, null);

        while (cursor.moveToNext()) {
            // Column indexes are looked up by name on every row, so column order in the table does
            // not matter.
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            String username = cursor.getString(cursor.getColumnIndex("username"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String password = cursor.getString(cursor.getColumnIndex("password"));

            list.add(new AccountInfoEntity(uid, username, phone, password));
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        // 关闭db
        if (db.isOpen()) {
            db.close();
        }

        return list;
    }

    /**
     * 根据用户id获取用户的角色信息
     */
    public List<OkRoleEntity> getUserRoleEntities(String uid) {
        List<OkRoleEntity> list = new ArrayList<OkRoleEntity>();
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        // Selects every role whose uid column matches, which is the column insertRoleEntity fills
        // from getUserId.
        Cursor cursor = db.query("R2_ROLE_INFO_TABLE", null,
                "uid = ?", new String[]{uid},
                null, null, null);
        while (cursor.moveToNext()) {
            OkRoleEntity item = new OkRoleEntity();
            String roleId = cursor.getString(cursor.getColumnIndex("roleid"));
            String roleName = cursor.getString(cursor.getColumnIndex("roleName"));
            String serverId = cursor.getString(cursor.getColumnIndex("serverId"));
            item.setRoleId(roleId);
            item.setRoleName(roleName);
            item.setServerId(serverId);
            list.add(item);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        if (db.isOpen()) {
            db.close();
        }

        return list;
    }

    /**
     * 根据用户名获取用户的角色信息
     */
    public List<OkRoleEntity> getUserRoleEntitiesByUsername(String username) {
        List<OkRoleEntity> list = new ArrayList<OkRoleEntity>();
        SQLiteDatabase db = dataBaseOpenHelper.getReadableDatabase();

        Cursor cursor = db.query("R2_ACCOUNT_INFO_TABLE", null, "username = ?", new String[]{username}, null, null, null);
        // Stays empty when no account has this username, and then the empty list is returned
        // without a role query.
        String uid = "";
        // If several accounts share the username, only the first row's uid is used.
        if (cursor.moveToFirst()) {
            uid = cursor.getString(cursor.getColumnIndex("uid"));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // This database is closed before getUserRoleEntities runs, which opens and closes its own.
        if (db.isOpen()) {
            db.close();
        }
        if (!TextUtils.isEmpty(uid)) {
            return getUserRoleEntities(uid);
        }
        return list;
    }

    /**
     * 插入账号数据
     */
    public boolean insertAccountInfo(AccountInfoEntity entity) {
        boolean result = true;

        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();

        // 避免重复数据插入
        Cursor cursor = db.query("R2_ACCOUNT_INFO_TABLE", null,
                "uid = ?",
                new String[]{entity.getUid()}, null, null, null);
        if (!cursor.moveToFirst()) {
            // 只有在本地不存在时才插入，否则走更新数据逻辑
            ContentValues values = new ContentValues();
            values.put("uid", entity.getUid());
            values.put("username", entity.getUsername());
            values.put("password", entity.getPassword());
            long insertId = db.insert("R2_ACCOUNT_INFO_TABLE", null, values);

            // insert returns the new row id, or -1 when SQLite reports an error.
            if (insertId != -1) {
                result = true;
            } else {
                result = false;
            }

            if (result) {
                OkLogger.d("insert account entity success");
            } else {
                OkLogger.d("insert account entity failed");
            }
        } else {
            // An existing uid is routed to updateAccountInfo, which rewrites only username and
            // password.
            result = updateAccountInfo(entity);
        }

        return result;
    }

    /**
     * 插入用户角色信息
     */
    public boolean insertRoleEntity(OkRoleEntity entity) {
        boolean result = true;

        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();

        // Roles are de-duplicated by roleid alone, so the same roleid under another uid reaches
        // the update branch.
        Cursor cursor = db.query("R2_ROLE_INFO_TABLE", null,
                "roleid = ?", new String[]{entity.getRoleId()}, null, null, null);
        if (!cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("roleid", entity.getRoleId());
            values.put("roleName", entity.getRoleName());
            values.put("roleLevel", entity.getRoleLevel());
            values.put("serverId", entity.getServerId());
            values.put("vipLevel",
                    entity.getVipLevel());
            values.put("type",
                    entity.getType());
            // Links the role to its account; getUserRoleEntities later filters on this column.
            values.put("uid", entity.getUserId());
            long insertId = db.insert("R2_ROLE_INFO_TABLE",
                    null, values);

            if (insertId != -1) {
                result = true;
            } else {
                result = false;
            }

            if (result) {
                OkLogger.d("insert role entity success");
            } else {
                OkLogger.d("insert role entity failed");
            }

            // 关闭db
            if (db.isOpen()) {
                db.close();
            }
        } else {
            // For an existing roleid only roleName and serverId change; roleLevel, vipLevel, type
            // and uid keep their stored values.
            result = updateRoleEntity(entity);
        }

        return result;
    }

    /**
     * 更新账号数据
     */
    public boolean updateAccountInfo(AccountInfoEntity entity) {
        boolean result = true;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();

        String whereClause = "uid = ?";
        String[] whereArgs = new String[]{entity.getUid()};
        ContentValues values = new ContentValues();
        values.put("username", entity.getUsername());
        values.put("password", entity.getPassword());
        long insertId = db.update("R2_ACCOUNT_INFO_TABLE", values,
                whereClause, whereArgs);

        // Only -1 counts as failure, so a uid matching no row still yields true.
        if (insertId == -1) {
            result = false;
        }

        if (result) {
            OkLogger.d("update account entity success");
        } else {
            OkLogger.d("update account entity failed");
        }

        // 关闭db
        if (db.isOpen()) {
            db.close();
        }

        return result;
    }

    /**
     * Updates roleName and serverId of the row with the given roleid and returns false only when
     * update returns -1.
     */
    public boolean updateRoleEntity(OkRoleEntity entity) {
        boolean result = true;
        SQLiteDatabase db = dataBaseOpenHelper.getWritableDatabase();
        String whereClause = "roleid = ?";
        String[] whereArgs = new String[]{entity.getRoleId()};
        ContentValues values = new ContentValues();
        values.put("roleName", entity.getRoleName());
        values.put("serverId", entity.getServerId());
        long insertId = db.update("R2_ROLE_INFO_TABLE", values,
                whereClause, whereArgs);
        if (insertId == -1) {
            result = false;
        }
        if (result) {
            OkLogger.d("update role entity success");
        } else {
            OkLogger.d("update role entity failed");
        }
        // 关闭db
        if (db.isOpen()) {
            db.close();
        }
        return result;
    }

    /**
     * 账号entity
     *
     */
    public static class AccountInfoEntity {

        /**
         * Plain holder for one account row; field names match the table columns read in
         * getAllAccountInfo.
         */
        private String uid;
        private String username;
        private String phone;
        private String password;

        public AccountInfoEntity(String uid, String username, String phone,
                                 String password) {
            super();
            this.uid = uid;
            this.username = username;
            this.phone = phone;
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
