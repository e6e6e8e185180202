/*
 * Runs the phone-number login page, again on the activity-scoped login view model that the other
 * login fragments share. The verify-code button validates the typed number and calls
 * createFreeAccount. Five LiveData observers then drive the page: a countdown toggles the button
 * between enabled and a "sending" state, and a step value of 1 opens the verify-code fragment.
 * Account-name and message data fill the phone input. Agreement data mirrors the checkbox both
 * ways. Because every observer uses the activity as owner, removeObservers in onDestroyView must
 * detach each one from the LiveData it was added to.
 */
package com.obmetro.selnelix.in.task.login.switchlogin;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.in.task.login.BOkPrivacyPolicyFragment;
import com.obmetro.selnelix.in.task.login.accountlogin.BOkAccountLoginFragment;
import com.obmetro.selnelix.in.task.login.phonelogin.BOkPhoneVerifyCodeLoginFragment;
import com.obmetro.selnelix.in.task.login.protocol.BOkProtocolFragment;
import com.obmetro.package_.activate.PhoneNumberValidator;
import com.obmetro.package_.login4.PhoneLoginPageView;

import java.util.Locale;

public class BOkSwitchBaseLoginFragment extends BOkFragment {

    public BOkBaseLoginViewModel loginViewModel;
    public Observer<Integer> loginTypeObserver;
    public Observer<Integer> countdownObserver3;
    public Observer<String> phoneObserver;
    public Observer<Boolean> agreeObserver;
    private Observer<String> accountNameObserver;

    /**
     * Returns the field as is, null until onCreateView assigns it.
     */
    public static BOkBaseLoginViewModel getLoginViewModel(BOkSwitchBaseLoginFragment fragment) {
        return fragment.loginViewModel;
    }

    public final void removeObservers() {
        if (phoneObserver != null) {
            loginViewModel.getMessageData().removeObserver(phoneObserver);
        }
        if (agreeObserver != null) {
            loginViewModel.getLoadingData().removeObserver(agreeObserver);
        }
        if (countdownObserver3 != null) {
            loginViewModel.getCountdownData().removeObserver(countdownObserver3);
        }
        if (loginTypeObserver != null) {
            loginViewModel.getStepData().removeObserver(loginTypeObserver);
        }
        if (accountNameObserver != null) {
            loginViewModel.getAccountNameData().removeObserver(accountNameObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginViewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);

        final PhoneLoginPageView phoneLoginView = new PhoneLoginPageView(getContext());

        phoneLoginView.accountLoginView.setOnClickListener(v -> {
            BOkAccountLoginFragment fragment = new BOkAccountLoginFragment();
            showFragment(fragment);
        });
        phoneLoginView.visitorLoginView.setVisibility(View.GONE); // 不显示游客登录按钮

        loginTypeObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer loginType) {
                // Observers are tied to the activity, so a callback can reach a fragment that is
                // no longer attached; such callbacks are dropped.
                if (getActivity() == null) {
                    return;
                }
                // The condition reduces to loginType == 1. Null, 0 and every other value are
                // ignored.
                if (loginType != null && loginType != 0 && loginType == 1) {
                    BOkPhoneVerifyCodeLoginFragment fragment = new BOkPhoneVerifyCodeLoginFragment();
                    showFragment(fragment);
                    // resetStep is called right after opening the page. If it changes the stored
                    // step, a later redelivery of the same value will not open a second
                    // verify-code fragment.
                    loginViewModel.resetStep();
                }
            }
        };
        loginViewModel.getStepData().observe(requireActivity(), loginTypeObserver);

        // Both drawables are loaded once here and reused on every countdown tick.
        final Drawable enableBackground = getDrawableResource("bok_xml_ensure_bg");
        final Drawable disableBackground = getDrawableResource("bok_xml_ensure_disable_bg");
        countdownObserver3 = new Observer<Integer>() {
            @Override
            public void onChanged(Integer countdown) {
                if (getActivity() == null) {
                    return;
                }
                // Null or negative values are ignored. At 0 the button is clickable again with its
                // normal label. A value such as 59 disables it and shows "发送中(59)".
                if (countdown == null || countdown < 0) {
                    return;
                }
                if (countdown == 0) {
                    phoneLoginView.verifyCodeButton.setClickable(true);
                    phoneLoginView.verifyCodeButton.setBackground(enableBackground);
                    phoneLoginView.verifyCodeButton.setText(getStringResource("bok_string_get_verify_code"));
                } else {
                    phoneLoginView.verifyCodeButton.setClickable(false);
                    phoneLoginView.verifyCodeButton.setBackground(disableBackground);
                    phoneLoginView.verifyCodeButton.setText(String.format(Locale.getDefault(), "发送中(%d)", countdown));
                }
            }
        };
        loginViewModel.getCountdownData().observe(requireActivity(), countdownObserver3);

        phoneLoginView.verifyCodeButton.setOnClickListener(v -> {
            // Trimmed, so surrounding spaces neither count as input nor fail the format check.
            String phoneString = phoneLoginView.phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneString)) {
                showToast("bok_string_input_phone");
                return;
            }
            // Runs only after the empty check, so an empty field gets the "input phone" toast
            // rather than the format error.
            if (!PhoneNumberValidator.isMobileNumber(phoneString)) {
                showToast("bok_string_input_phone_error_format");
                return;
            }
            loginViewModel.createFreeAccount(getActivity(), phoneString);
        });

        accountNameObserver = new Observer<String>() {
            @Override
            public void onChanged(String accountName) {
                // Empty names are skipped, so existing input is never cleared by this observer.
                if (!TextUtils.isEmpty(accountName)) {
                    phoneLoginView.phoneInput.setText(accountName);
                }
            }
        };
        loginViewModel.getAccountNameData().observe(requireActivity(), accountNameObserver);

        agreeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean agree) {
                // The same two-way sync as on the register page: the box is only set when it
                // differs, which ends the listener-to-observer round trip.
                if (agree == null) {
                    return;
                }
                boolean checked = phoneLoginView.agreeCheckBox.isChecked();
                if (checked != agree) {
                    phoneLoginView.agreeCheckBox.setChecked(agree);
                }
            }
        };

        loginViewModel.getLoadingData().observe(requireActivity(), agreeObserver);
        phoneLoginView.agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> loginViewModel.setLoading(isChecked));

        phoneLoginView.privacyPolicyView.setOnClickListener(v -> {
            BOkPrivacyPolicyFragment fragment = new BOkPrivacyPolicyFragment();
            showFragment(fragment);
        });

        phoneLoginView.protocolView.setOnClickListener(v -> {
            // loadUserInfo runs before the protocol page opens, because that page renders from the
            // view model's user-info data.
            loginViewModel.loadUserInfo(getActivity());
            BOkProtocolFragment fragment = new BOkProtocolFragment();
            showFragment(fragment);
        });

        phoneObserver = new Observer<String>() {
            @Override
            public void onChanged(String phoneNumber) {
                // Empty values are ignored, so only a real number overwrites what the user typed.
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                phoneLoginView.phoneInput.setText(phoneNumber);
            }
        };

        loginViewModel.getMessageData().observe(requireActivity(), phoneObserver);

        phoneLoginView.setVisibility(View.VISIBLE);
        return phoneLoginView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }
}
