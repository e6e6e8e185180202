/*
 * Sets the user-center view to half opacity when an animation it listens to ends. Other animator
 * events keep the adapter's empty behavior.
 */
package com.obmetro.package_.dialogview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class UserCenterAnimatorListener extends AnimatorListenerAdapter {
    
    public final UserCenterView view;
    
    public UserCenterAnimatorListener(UserCenterView view) {
        this.view = view;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setAlpha(0.5f);
    }
}
