/*
 * Copies each observed non-empty string into the phone input of a LoginPageView.
 */
package com.obmetro.package_.freelogin;

import android.arch.lifecycle.Observer;
import android.text.TextUtils;

import com.obmetro.package_.login2.LoginPageView;

public class PhoneTextObserver implements Observer<String> {

    private final LoginPageView loginPageView;

    public PhoneTextObserver(FreeLoginRequest freeLoginRequest, LoginPageView loginPageView) {
        this.loginPageView = loginPageView;
    }

    @Override
    public void onChanged(String text) {
        // Null and "" both count as empty here, so such values return early and the existing phone
        // text is kept.
        if (TextUtils.isEmpty(text)) return;
        loginPageView.phoneInput.setText(text);
    }
}
