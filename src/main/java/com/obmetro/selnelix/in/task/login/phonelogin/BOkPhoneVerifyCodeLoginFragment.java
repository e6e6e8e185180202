/*
 * Builds the phone-number and verification-code login page on the activity-scoped login view
 * model. The phone field follows the view model's account-name data. The agreement check box is
 * bound both ways to its loading data: user toggles are written through setLoading, and emitted
 * values set the box. A login click validates agreement, a non-empty phone, mobile format and a
 * non-empty code in that order, then calls loginAccount. Both observers use the activity as owner,
 * so onDestroyView removes them.
 */
package com.obmetro.selnelix.in.task.login.phonelogin;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.in.task.login.protocol.BOkProtocolFragment;
import com.obmetro.package_.activate.PhoneNumberValidator;
import com.obmetro.package_.login4.PhoneVerifyPageView;

public class BOkPhoneVerifyCodeLoginFragment extends BOkFragment {

    public BOkBaseLoginViewModel viewModel;
    public Observer<String> phoneObserver;
    public Observer<Boolean> protocolCheckedObserver;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);
        final PhoneVerifyPageView pageView = new PhoneVerifyPageView(getContext());

        phoneObserver = new Observer<String>() {
            @Override
            public void onChanged(String name) {
                // Each emission overwrites whatever the user has typed in the phone field.
                pageView.phoneInput.setText(name);
            }
        };
        viewModel.getAccountNameData().observe(requireActivity(), phoneObserver);

        pageView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BOkBaseActivity) getActivity()).getCachedFragmentManager().popBackStack();
            }
        });
        pageView.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in sequence and return on the first failure, so a single click
                // shows at most one toast.
                boolean checked = pageView.agreeCheckBox.isChecked();
                if (!checked) {
                    showToast("bok_string_agree_protocol_tip_text");
                    return;
                }
                String phone = pageView.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                boolean valid = PhoneNumberValidator.isMobileNumber(phone);
                if (!valid) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                String code = pageView.codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("bok_string_input_verify_code");
                    return;
                }
                viewModel.loginAccount(getActivity(), phone, code);
            }
        });

        protocolCheckedObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean checked) {
                // A null value leaves the box as it is.
                if (checked == null) {
                    return;
                }
                // setChecked fires the check listener, which writes back through setLoading. The
                // equality check stops that echo from looping.
                if (pageView.agreeCheckBox.isChecked() != checked) {
                    pageView.agreeCheckBox.setChecked(checked);
                }
            }
        };
        viewModel.getLoadingData().observe(requireActivity(), protocolCheckedObserver);
        pageView.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getViewModel().setLoading(isChecked);
            }
        });
        pageView.protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User info is requested through the view model before the protocol page is shown.
                getViewModel().loadUserInfo(getActivity());
                BOkProtocolFragment fragment = new BOkProtocolFragment();
                showFragment(fragment);
            }
        });

        return pageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }

    /**
     * Each removal mirrors a registration in onCreateView and targets the same LiveData getter.
     */
    public final void removeObservers() {
        if (phoneObserver != null) {
            viewModel.getAccountNameData().removeObserver(phoneObserver);
        }
        if (protocolCheckedObserver != null) {
            viewModel.getLoadingData().removeObserver(protocolCheckedObserver);
        }
    }

    private BOkBaseLoginViewModel getViewModel() {
        return viewModel;
    }
}
