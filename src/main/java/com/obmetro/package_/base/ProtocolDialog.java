/*
 * Shows a welcome-back message with the stored user name and two buttons, since singleButton
 * removes cancel; the caller's ResultCallback learns which one was pressed.
 */
package com.obmetro.package_.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obmetro.package_.pay3.ResultCallback;

/**
 * Offered when a stored account can log in again: onResult continues with that account, onBundle
 * switches to another one. Back does not close it.
 */
public class ProtocolDialog extends ConfirmDialog {

    public ProtocolDialog(Activity activity, String userName, final ResultCallback<Void> callback) {
        super(activity, "欢迎回来，" + userName, "进入游戏", "切换账号", true, new ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                callback.onResult(null);
            }

            @Override
            public void onSecondaryClick(View view) {
                // The empty Bundle carries no error; it only signals the switch button.
                callback.onBundle(new Bundle());
            }
        }, false);
    }
}
