/*
 * Shows a full-screen payment dialog whose content comes from OkYsdkPXXLayout, which receives this
 * dialog and can read the payment through getMrPayEntity. The layout is built when the dialog is
 * attached to a window, not in the constructor. callbackOnError and callbackOnSuccess report the
 * result to the caller's callback and close both the layout and the dialog.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.payweb.OkYsdkPXXLayout;

import java.util.Timer;
import java.util.TimerTask;

public class OkYsdkPayDialog extends OkBaseDialog {
    private Activity mAct;
    private OkCallback<Void> mOkCallback;
    private OkYsdkPXXLayout okYsdkPXXLayout;
    private OkPayEntity mOkPayEntity;

    public OkYsdkPayDialog(Activity act, OkPayEntity okPayEntity, OkCallback<Void> okCallback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mOkPayEntity = okPayEntity;
        this.mAct = act;
        this.mOkCallback = okCallback;
    }

    private void init() {
        displayPayWebViewLayout();
    }

    public void callbackOnError(OkError okError) {
        if (mOkCallback != null) {
            mOkCallback.onFail(okError);
        }
        okYsdkPXXLayout.dismiss();
        dismiss();
    }

    public void callbackOnSuccess() {
        //延时一秒回调支付成功
        if (mOkCallback != null) {
            // Timer runs the task on its own background thread about one second later, after the
            // dialog is already dismissed, so onSuccess is not called on the main thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mOkCallback.onSuccess(null);
                }
            }, 1000);
        }
        okYsdkPXXLayout.dismiss();
        dismiss();
    }

    public void displayPayWebViewLayout() {
        if (okYsdkPXXLayout == null) {
            okYsdkPXXLayout = new OkYsdkPXXLayout(this, mAct);
        }
        okYsdkPXXLayout.init();
    }

    public OkPayEntity getMrPayEntity() {
        return mOkPayEntity;
    }

    @Override
    public void onAttachedToWindow() {
        OkLogger.d("MrPayDialog onAttachedToWindow()");
        super.onAttachedToWindow();
        // Each attach calls init again; an existing layout is reused and only initialised again.
        init();
    }

    @Override
    public void onBackPressed() {
        // The layout is null only before the first attach, and then back reports cancellation with
        // code -1.
        if (okYsdkPXXLayout != null) {
            okYsdkPXXLayout.close();
        } else {
            callbackOnError(new OkError(-1, "取消支付"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OkLogger.d("MrPayDialog onCreate()");
        super.onCreate(savedInstanceState);
    }
}
