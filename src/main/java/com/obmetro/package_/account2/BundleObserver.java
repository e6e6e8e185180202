/*
 * Fills the account and password inputs of a RegisterAccountPage from each observed Bundle,
 * reading its "name" and "password" strings.
 */
package com.obmetro.package_.account2;

import android.arch.lifecycle.Observer;
import android.os.Bundle;

import com.obmetro.package_.login2.RegisterAccountPage;

public class BundleObserver implements Observer<Bundle> {

    private final RegisterAccountPage accountPage;

    public BundleObserver(LoginRequest request, RegisterAccountPage accountPage) {
        this.accountPage = accountPage;
    }

    @Override
    public void onChanged(Bundle bundle) {
        // A null Bundle leaves both inputs as they are; a missing key makes getString return null,
        // and that null is passed to setText.
        if (bundle != null) {
            accountPage.accountInput.setText(bundle.getString("name"));
            accountPage.passwordInput.setText(bundle.getString("password"));
        }
    }
}
