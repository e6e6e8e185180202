/*
 * Runs the account registration form on the shared activity-scoped login view model. When the view
 * is created, the fragment asks the view model for a generated account, and the result fills the
 * account and password inputs through an observer. The agreement checkbox is kept in two-way sync
 * with the view model's loading data, so its state carries across fragments that observe the same
 * data. The register button checks input locally before it calls registerAccount. The protocol and
 * privacy links open their own fragments. Observers are registered against the activity and are
 * removed in onDestroyView.
 */
package com.obmetro.selnelix.in.task.login.register;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.in.task.login.BOkPrivacyPolicyFragment;
import com.obmetro.selnelix.in.task.login.protocol.BOkProtocolFragment;
import com.obmetro.package_.login4.AccountLoginView;

public class BOkRegisterFragment extends BOkFragment {

    public BOkBaseLoginViewModel loginViewModel;
    public Observer<Bundle> accountInfoObserver;
    public Observer<Boolean> agreeObserver;

    /**
     * Returns the field directly, so it is null before onCreateView has run.
     */
    public static BOkBaseLoginViewModel getLoginViewModel(BOkRegisterFragment fragment) {
        return fragment.loginViewModel;
    }

    public final void removeObservers() {
        // Each observer is detached from the same LiveData it was registered on; a new observer
        // must be added here too.
        if (accountInfoObserver != null) {
            loginViewModel.getGeneratedAccount().removeObserver(accountInfoObserver);
        }
        if (agreeObserver != null) {
            loginViewModel.getLoadingData().removeObserver(agreeObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginViewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);

        final AccountLoginView accountLoginView = new AccountLoginView(getContext());

        accountLoginView.backButton.setOnClickListener(v -> {
            ((BOkBaseActivity) getActivity()).getCachedFragmentManager().popBackStack();
        });

        accountInfoObserver = new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle accountInfo) {
                // A bundle missing "name" or "password" makes getString return null for that
                // field.
                if (accountInfo != null) {
                    accountLoginView.accountInput.setText(accountInfo.getString("name"));
                    accountLoginView.passwordInput.setText(accountInfo.getString("password"));
                }
            }
        };

        loginViewModel.getGeneratedAccount().observe(requireActivity(), accountInfoObserver);

        accountLoginView.randomAccountButton.setOnClickListener(v -> {
            BOkRegisterFragment.this.loginViewModel.generateAccount();
        });

        accountLoginView.registerButton.setOnClickListener(v -> {
            // Checks run in this order: agreement, account empty, account length, password empty,
            // password length. The first failure shows its toast and stops, so only one message
            // appears per tap.
            if (!accountLoginView.agreeCheckBox.isChecked()) {
                showToast("bok_string_agree_protocol_tip_text");
                return;
            }

            String accountString = accountLoginView.accountInput.getText().toString();
            if (TextUtils.isEmpty(accountString)) {
                showToast("bok_string_input_account");
                return;
            }

            int accountStringLength = accountString.length();
            // The bounds are inclusive. A 5-character account is rejected, lengths 6 through 20
            // pass, and 21 is rejected.
            if (accountStringLength < 6 || accountStringLength > 20) {
                showToast("bok_string_input_account_count_not_match");
                return;
            }

            String passwordString = accountLoginView.passwordInput.getText().toString();
            if (TextUtils.isEmpty(passwordString)) {
                showToast("bok_string_input_password");
                return;
            }

            int passwordStringLength = passwordString.length();
            if (passwordStringLength < 6 || passwordStringLength > 20) {
                showToast("bok_string_input_password_count_not_match");
                return;
            }

            // Only the trimmed-free text is sent; leading or trailing spaces count toward the
            // length checks above.
            loginViewModel.registerAccount(getActivity(), accountString, passwordString);
        });

        // Requested on every view creation, so the inputs are prefilled by accountInfoObserver
        // whenever the view model publishes.
        loginViewModel.generateAccount();

        accountLoginView.privacyText.setOnClickListener(v -> {
            BOkPrivacyPolicyFragment fragment = new BOkPrivacyPolicyFragment();
            ((BOkBaseActivity) getActivity()).replaceFragment(fragment);
        });

        agreeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean agree) {
                // Changing the box fires the change listener, which writes the same value back and
                // triggers this observer again. Setting the box only when it differs stops that
                // round trip after one pass.
                if (agree == null) {
                    return;
                }
                boolean checked = accountLoginView.agreeCheckBox.isChecked();
                if (checked != agree) {
                    accountLoginView.agreeCheckBox.setChecked(agree);
                }
            }
        };

        loginViewModel.getLoadingData().observe(requireActivity(), agreeObserver);
        // Each user toggle is written to the shared loading data, which the agreeObserver on this
        // or another login page then mirrors.
        accountLoginView.agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> loginViewModel.setLoading(isChecked));

        accountLoginView.protocolText.setOnClickListener(v -> {
            // Calls loadUserInfo before showing the protocol page, whose content comes from the
            // view model's user-info data.
            loginViewModel.loadUserInfo(getActivity());
            BOkProtocolFragment fragment = new BOkProtocolFragment();
            showFragment(fragment);
        });

        return accountLoginView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }

}
