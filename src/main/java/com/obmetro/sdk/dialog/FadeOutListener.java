/*
 * Animator listener that leaves the given PrivacyView at half opacity once the animation it is
 * attached to ends.
 */
package com.obmetro.sdk.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画结束后将视图设为半透明的监听
 */
public class FadeOutListener extends AnimatorListenerAdapter {
    public final PrivacyView privacyView;

    public FadeOutListener(PrivacyView privacyView) {
        this.privacyView = privacyView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        privacyView.setAlpha(0.5f);
    }
}
