/*
 * Handles the reply to a registration request. If the storage permission step is configured off or
 * was refused before, the result goes straight to handleLoginResponse. If the user grants the
 * permission now, finishRegister first saves a screenshot of the registration screen and then
 * handles the result. In every path the entity is null and the id is -1, so saving inserts a new
 * row with loginType 1 for a non-empty password.
 */
package com.obmetro.selnelix.in.task.login;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PermissionUtil2;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.pay3.ResultCallback;

public class LoginCallback implements ResultCallback<String> {
    public final BOkBaseLoginViewModel viewModel;
    public final Activity activity;
    public final String userName;
    public final String password;

    public LoginCallback(BOkBaseLoginViewModel viewModel, Activity activity, String userName, String password) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onResult(final String json) {
        // These are the same two early exits as runAfterPermission. They are repeated here because
        // the granted branch must also take the screenshot.
        if ("true".equals(AdConfig.getNotRequireWritePermission(activity.getApplication()))) {
            viewModel.handleLoginResponse(json, null, -1, userName, password, false);
            return;
        }
        if (PrefsUtils.isStorageDisabled(activity)) {

            viewModel.handleLoginResponse(json, null, -1, userName, password, false);
            return;
        }
        PermissionUtil2.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionUtil2.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Only a grant given at this moment leads to a screenshot.
                        viewModel.finishRegister(json, activity, userName, password);
                    }

                    @Override
                    public void onDenied() {
                        // The denial is stored, so later registrations skip both the prompt and
                        // the screenshot.
                        PrefsUtils.setStorageDisabled(activity, true);
                        viewModel.handleLoginResponse(json, null, -1, userName, password, false);
                    }
                });
    }

    @Override
    public void onBundle(Bundle errorBundle) {
        // The order callback hears about the error before the toast is shown.
        OrderManager.getInstance().getOrderCallback().onBundle(errorBundle);
        viewModel.showLoginError(activity, errorBundle);
    }
}
