/*
 * Writes every observed string into the phone input of a PhoneLoginView.
 */
package com.obmetro.package_.gameextends;

import android.arch.lifecycle.Observer;

import com.obmetro.package_.login2.PhoneLoginView;

public class GameExtendsTextObserver implements Observer<String> {

    private final PhoneLoginView phoneLoginView;

    public GameExtendsTextObserver(GameExtendsRequest gameExtends, PhoneLoginView phoneLoginView) {
        this.phoneLoginView = phoneLoginView;
    }

    @Override
    public void onChanged(String text) {
        // There is no empty check, so null or "" is passed straight to setText and replaces the
        // current text.
        phoneLoginView.phoneInput.setText(text);
    }
}
