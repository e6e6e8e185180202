/*
 * Animator listener that leaves the RebateBoardView given to its constructor at alpha 0.5 after
 * any animation it listens to ends.
 */
package com.obmetro.package_.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AlphaListener extends AnimatorListenerAdapter {
    public final RebateBoardView boardView;

    public AlphaListener(RebateBoardView view) {
        this.boardView = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        boardView.setAlpha(0.5f);
    }
}
