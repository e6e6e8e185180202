/*
 * Mirrors an observed Boolean onto the agree checkbox of a LoginPageView.
 */
package com.obmetro.package_.freelogin;

import android.arch.lifecycle.Observer;

import com.obmetro.package_.login2.LoginPageView;

public class FreeLoginCheckedObserver implements Observer<Boolean> {

    private final LoginPageView loginPageView;

    public FreeLoginCheckedObserver(FreeLoginRequest freeLoginRequest, LoginPageView loginPageView) {
        this.loginPageView = loginPageView;
    }

    @Override
    public void onChanged(Boolean checked) {
        // A null value is ignored, which also keeps the comparison from unboxing null and
        // throwing.
        if (checked == null) return;
        // setChecked runs only when the box differs from the value, so an already matching box is
        // not touched.
        if (loginPageView.agreeCheckbox.isChecked() != checked) {
            loginPageView.agreeCheckbox.setChecked(checked);
        }
    }
}
