/*
 * Receives the reply to a name-and-password login made for an account already saved in the local
 * table. A successful reply waits for the storage permission step and then goes to the view model,
 * which refreshes the saved row and publishes success. A failed reply goes first to the order
 * callback and then to a toast.
 */
package com.obmetro.selnelix.in.task.login;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.pay.UserEntity;
import com.obmetro.package_.pay3.ResultCallback;

public class AccountLoginCallback implements ResultCallback<String> {
    public final BOkBaseLoginViewModel viewModel;
    public final Activity activity;
    public final UserEntity storedAccount;
    public final String userName;
    public final String password;

    public AccountLoginCallback(BOkBaseLoginViewModel viewModel, Activity activity, UserEntity storedAccount, String userName, String password) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.storedAccount = storedAccount;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onResult(final String json) {
        // The response is processed only after runAfterPermission calls back, and it does so
        // whether permission is granted, denied or skipped.
        viewModel.runAfterPermission(activity, new Runnable() {
            @Override
            public void run() {
                int id = storedAccount.getId();
                // isPhoneLogin is false. Because the entity is passed, saveAccountRecord only
                // updates the row with this id and never inserts a new one.
                viewModel.handleLoginResponse(json, storedAccount, id, userName, password, false);
            }
        });
    }

    @Override
    public void onBundle(Bundle errorBundle) {
        // The order callback is always told about the error before the toast is shown.
        OrderManager.getInstance().getOrderCallback().onBundle(errorBundle);
        viewModel.showLoginError(activity, errorBundle);
    }
}
