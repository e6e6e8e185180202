/*
 * Finishes init once the channel SDK's own init succeeds. initDone is set before finishInit, so a
 * login started from the caller's onResult calls the channel SDK directly. Failures pass through
 * unchanged.
 */
package com.obmetro.package_.core;

import android.os.Bundle;

import com.obmetro.package_.pay3.ResultCallback;

public class InitVerifiedCallback implements ResultCallback<Void> {

    public final InitCallback initCallback;


    public InitVerifiedCallback(InitCallback callback) {
        initCallback = callback;
    }

    @Override
    public void onResult(Void result) {
        SdkDispatcher.setInitDone(initCallback.dispatcher, true);
        SdkDispatcher.finishInit(initCallback.dispatcher, result, initCallback.callback);
    }

    @Override
    public void onBundle(Bundle bundle) {
        initCallback.callback.onBundle(bundle);
    }

}
