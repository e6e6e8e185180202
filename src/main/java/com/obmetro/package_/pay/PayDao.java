package com.obmetro.package_.pay;

import android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * Declares methods on UserEntity. PayDaoImpl does not implement this interface and works on
 * PayEntity.
 */
public interface PayDao {

    void insert(UserEntity userEntity);

    void delete(UserEntity userEntity);

    LiveData<List<UserEntity>> getAll();

    UserEntity getByOrderId(String orderId);

    LiveData<UserEntity> observeFirst();

    UserEntity getFirst();

    void updateStatus(int id, int status);

    void deleteById(int id);

    void update2(int id,String userName,String password,String token,int autoLogin,int updateTime);

}
