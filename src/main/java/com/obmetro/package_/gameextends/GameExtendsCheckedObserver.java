/*
 * Mirrors an observed Boolean onto the agree checkbox of a PhoneLoginView.
 */
package com.obmetro.package_.gameextends;

import android.arch.lifecycle.Observer;

import com.obmetro.package_.login2.PhoneLoginView;

public class GameExtendsCheckedObserver implements Observer<Boolean> {

    private final PhoneLoginView phoneLoginView;

    public GameExtendsCheckedObserver(GameExtendsRequest gameExtends, PhoneLoginView phoneLoginView) {
        this.phoneLoginView = phoneLoginView;
    }

    @Override
    public void onChanged(Boolean checked) {
        // A null value is skipped, which also keeps the comparison below from unboxing null and
        // throwing.
        if (checked == null) return;
        // The box is set only when its state differs, so a matching box is left alone.
        if (phoneLoginView.agreeCheckbox.isChecked() != checked) {
            phoneLoginView.agreeCheckbox.setChecked(checked);
        }
    }
}
