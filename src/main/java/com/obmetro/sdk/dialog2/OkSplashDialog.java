/*
 * Full-screen splash dialog whose content, the ok_splash_dialog_layout resource looked up by name,
 * is set in the constructor; the one-argument constructor supplies a translucent full-screen theme
 * with no title bar.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 *
 * SDK splanshdialog
 *
 */
public class OkSplashDialog extends OkBaseDialog {

    private Activity mAct;

    public OkSplashDialog(@NonNull Activity act) {
        this(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public OkSplashDialog(@NonNull Activity act, int themeResId) {
        super(act, themeResId);
        this.mAct = act;
        setContentView(ResourceUtil.getLayoutIdentifier(this.mAct, "ok_splash_dialog_layout"));
    }
}
