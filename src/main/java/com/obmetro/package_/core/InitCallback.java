package com.obmetro.package_.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.obmetro.package_.pay3.ResultCallback;

/**
 * Handles the selnelix SDK's init result. In channel mode, success starts the channel SDK's init;
 * otherwise init finishes here. A failure is passed straight to the caller.
 */
public class InitCallback implements ResultCallback<Void> {
    public final SdkDispatcher dispatcher;
    public final Activity activity;
    public final ResultCallback callback;

    public InitCallback(SdkDispatcher dispatcher, Activity activity, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Void result) {//onPositive
        Log.i("xqx-test","SdkDispatcher: init  onPositive");

        if (SdkDispatcher.isChannelSdk(dispatcher)) {
            SdkDispatcher.getChannelSdk(dispatcher).init(activity, new InitVerifiedCallback(this));
        } else {
            SdkDispatcher.finishInit(dispatcher, result, callback);

        }
    }

    @Override
    public void onBundle(Bundle bundle) {//onNegative
        Log.i("xqx-test","SdkDispatcher: init  onNegative");

        callback.onBundle(bundle);
    }
}
