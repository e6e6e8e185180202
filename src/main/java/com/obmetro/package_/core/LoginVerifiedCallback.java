/*
 * On success it sets the dispatcher's initDone and hands the saved real-name bundle, not the init
 * result, to the caller through finishRealName, which then runs any deferred login. On failure,
 * the failure's bundle goes to that caller instead.
 */
package com.obmetro.package_.core;

import android.os.Bundle;

import com.obmetro.package_.pay3.ResultCallback;

/**
 * Holds the real-name bundle until the channel SDK's init succeeds.
 */
public class LoginVerifiedCallback implements ResultCallback<Void> {
    public final LoginCallback loginCallback;
    public final Bundle bundle;

    public LoginVerifiedCallback(LoginCallback callback, Bundle bundle) {
        loginCallback = callback;
        this.bundle = bundle;
    }

    @Override
    public void onResult(Void result) {
        SdkDispatcher.setInitDone(loginCallback.dispatcher, true);
        SdkDispatcher.finishRealName(loginCallback.dispatcher, bundle, loginCallback.callback);
    }

    @Override
    public void onBundle(Bundle bundle) {
        loginCallback.callback.onBundle(bundle);
    }

}
