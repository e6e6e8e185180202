/*
 * Full-screen, non-cancelable real-name authentication dialog whose content is
 * OkRealNameAuthenticationLayout, built and initialised in the constructor. The two public methods
 * forward close-button changes to that layout. Detaching from the window sets DialogManager's
 * isOkRealNameDialogShowing flag back to false.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.view.login.OkRealNameAuthenticationLayout;

/**
 *
 * SDK实名制认证
 *
 */
public class OkRealNameDialog extends OkBaseDialog {

    private Activity mAct;
    private OkRealNameAuthenticationLayout okRealNameAuthenticationLayout;

    public OkRealNameDialog(@NonNull Activity act) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        if (okRealNameAuthenticationLayout == null) {
            okRealNameAuthenticationLayout = new OkRealNameAuthenticationLayout(this.mAct, this);
        }
        okRealNameAuthenticationLayout.init();
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting here covers every way the dialog leaves the screen, since detaching follows
        // any removal of its window.
        DialogManager.getInstance().isOkRealNameDialogShowing = false;
    }

    public void cancelCloseButtonAndToast(String text) {
        if (okRealNameAuthenticationLayout != null) {
            okRealNameAuthenticationLayout.cancelCloseButtonAndToast(text);
        }
    }

    public void closeButtonDefault() {
        if (okRealNameAuthenticationLayout != null) {
            okRealNameAuthenticationLayout.closeButtonDefault();
        }
    }
}
