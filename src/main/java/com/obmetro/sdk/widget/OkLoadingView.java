/*
 * A dialog whose whole content is a plain ProgressBar, built when the dialog is first created; the
 * theme passed in decides its frame and background.
 */
package com.obmetro.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * 加载中对话框
 */
public class OkLoadingView extends Dialog {

    public OkLoadingView(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
