/*
 * Keeps the checkbox of a RegisterAccountPage in step with an observed Boolean.
 */
package com.obmetro.package_.account2;

import android.arch.lifecycle.Observer;

import com.obmetro.package_.login2.RegisterAccountPage;

public class StaticCheckedObserver implements Observer<Boolean> {

    private final RegisterAccountPage accountPage;

    public StaticCheckedObserver(LoginRequest request, RegisterAccountPage accountPage) {
        this.accountPage = accountPage;
    }

    @Override
    public void onChanged(Boolean checked) {
        // Returning on null also keeps the comparison below from unboxing null, which would throw.
        if (checked == null) {
            return;
        }

        // The box is written only when its state differs, so a matching box is left untouched.
        if (accountPage.checkBox.isChecked() != checked) {
            accountPage.checkBox.setChecked(checked);
        }
    }
}
