package com.obmetro.package_.core;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.package_.pay3.ResultCallback;

/**
 * Handles the selnelix real-name check. In channel mode it runs the channel SDK's init and carries
 * the bundle forward; otherwise it delivers the bundle directly.
 */
public class LoginCallback implements ResultCallback<Bundle> {
    public final SdkDispatcher dispatcher;
    public final Activity activity;
    public final ResultCallback callback;

    public LoginCallback(SdkDispatcher dispatcher, Activity activity, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle bundle) {

        if (SdkDispatcher.isChannelSdk(dispatcher)) {
            SdkDispatcher.getChannelSdk(dispatcher).init(activity, new LoginVerifiedCallback(this, bundle));
        } else {
            SdkDispatcher.finishRealName(dispatcher, bundle, callback);
        }
    }

    @Override
    public void onBundle(Bundle bundle) {
        callback.onBundle(bundle);
    }
}
