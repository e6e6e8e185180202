/*
 * Handles the reply to a token login started by loginWithMobile. On success, after the permission
 * step, it saves through handleLoginResponse using the stored entity's id and password. On failure
 * it re-enables code sending and shows a toast.
 */
package com.obmetro.selnelix.in.task.login;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.package_.pay.UserEntity;
import com.obmetro.package_.pay3.ResultCallback;

public class GuestLoginCallback implements ResultCallback<String> {
    public final BOkBaseLoginViewModel viewModel;
    public final Activity activity;
    public final UserEntity storedAccount;
    public final String userName;

    public GuestLoginCallback(BOkBaseLoginViewModel viewModel, Activity activity, UserEntity storedAccount, String userName) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.storedAccount = storedAccount;
        this.userName = userName;
    }

    @Override
    public void onResult(final String json) {
        viewModel.runAfterPermission(activity, new Runnable() {
            @Override
            public void run() {
                int id = storedAccount.getId();
                // The token request carried no password, so the stored password is used and
                // written back when the row is refreshed.
                String password = storedAccount.getPassword();
                viewModel.handleLoginResponse(json, storedAccount, id, userName, password, false);
            }
        });
    }

    @Override
    public void onBundle(Bundle errorBundle) {
        // Unlike the other login callbacks, this one does not forward failures to the order
        // callback.
        viewModel.codeSendEnabled.postValue(Boolean.TRUE);
        viewModel.showLoginError(activity, errorBundle);
    }
}
