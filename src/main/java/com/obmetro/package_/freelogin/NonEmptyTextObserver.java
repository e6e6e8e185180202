/*
 * Writes each observed non-empty string into the phone input of a LoginPageView.
 */
package com.obmetro.package_.freelogin;

import android.arch.lifecycle.Observer;
import android.text.TextUtils;

import com.obmetro.package_.login2.LoginPageView;

public class NonEmptyTextObserver implements Observer<String> {

    private final LoginPageView loginPageView;

    public NonEmptyTextObserver(FreeLoginRequest freeLoginRequest, LoginPageView loginPageView) {
        this.loginPageView = loginPageView;
    }

    @Override
    public void onChanged(String text) {
        // TextUtils.isEmpty is true for both null and "", so neither one clears the phone input;
        // its current text stays.
        if (TextUtils.isEmpty(text)) return;
        loginPageView.phoneInput.setText(text);
    }
}
