/*
 * Declares data-access operations over UserEntity records: insert, delete, LiveData reads of all
 * accounts or the current one, synchronous lookups, per-id updates, and a raw Cursor query.
 */
package com.obmetro.package_.pay;

import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.List;

public interface PayDao {

    void insert(UserEntity userEntity);

    void delete(UserEntity userEntity);

    LiveData<List<UserEntity>> getAccounts();

    UserEntity findByUserName(String orderId);

    LiveData<UserEntity> loadCurrentAccount();

    UserEntity getCurrentAccount();

    void updateState(int id, int status);

    void setTimestamp(int id);

    void updateLogin(int id,String userName,String password,String token,int autoLogin,int updateTime);

    Cursor queryByUser(String userName);

}
