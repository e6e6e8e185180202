/*
 * Holds the recharge result as LiveData, so the pay fragment can publish a Bundle that observers
 * on the activity receive.
 */
package com.obmetro.selnelix.in.task.pxx;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;

/**
 * 充值相关数据
 */
public class BOkPCenterViewModel extends ViewModel {
    public final MutableLiveData<Bundle> resultData = new MutableLiveData<>();

    public LiveData<Bundle> getResultData() {
        return resultData;
    }

    public void postResult(Bundle data) {
        // postValue can be called from any thread; if several posts come quickly, observers may
        // see only the latest.
        resultData.postValue(data);
    }
}
