/*
 * Builds three account forms (real-name verification, phone bind or unbind, and password change)
 * and wires each one to a view model that it shares with the hosting activity. onStart fetches the
 * activity-scoped BOkUserCenterViewModel, so every create...View method must run after onStart, or
 * userCenterViewModel is still null. Each builder checks input on click, calls a view-model
 * request, and observes a LiveData that reports the outcome. The observers are registered with the
 * activity as owner and kept in fields, so removeAllObservers, run from onDestroyView, can detach
 * them. Subclasses also get helpers for resources, toasts, dp conversion and fragment switching.
 */
package com.obmetro.selnelix.in.task;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.selnelix.in.task.center.BOkUserCenterViewModel;
import com.obmetro.package_.activate.PhoneNumberValidator;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.dialog.RealNameInputView;
import com.obmetro.package_.init.InitResponse;
import com.obmetro.package_.login2.PhoneBindView;
import com.obmetro.package_.login.ui.PasswordFormView;
import com.obmetro.package_.timer.TimePoller;
import com.obmetro.package_.user.RealNameStatus;
import com.obmetro.package_.widgets.BaseFormView;

import java.util.Locale;

public class BOkFragment extends Fragment {
    /**
     * Activity-scoped, so sibling fragments of the same activity see the same instance and the
     * same LiveData values; it stays null until onStart has run.
     */
    public BOkUserCenterViewModel userCenterViewModel;

    /**
     * Each field holds the current registration for one form so that it can be removed later;
     * building a form again replaces the field, and countdownObserver is assigned by both the
     * phone and the password form.
     */
    public Observer<RealNameStatus> realNameInfoObserver;
    public Observer<Boolean> realNameSuccessObserver;
    public Observer<Integer> countdownObserver;
    public Observer<String> phoneFillObserver;
    public Observer<Boolean> bindSuccessObserver;
    public Observer<Boolean> changePasswordObserver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The observers are tied to the activity lifecycle, not to this view, so they must be
        // removed here or they keep updating views of a layout that is gone.
        removeAllObservers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scoping to requireActivity() gives every fragment of the activity one shared instance;
        // each onStart re-fetches it and gets that same object back.
        userCenterViewModel = ViewModelProviders.of(requireActivity()).get(BOkUserCenterViewModel.class);
    }

    /**
     * This is a no-op when onStart never ran. realNameInfoObserver is not listed because it
     * removes itself on its first fresh delivery.
     */
    public void removeAllObservers() {
        if (userCenterViewModel == null) {
            return;
        }

        if (realNameSuccessObserver != null) {
            userCenterViewModel.getLoadingData().removeObserver(realNameSuccessObserver);
        }
        if (countdownObserver != null) {
            userCenterViewModel.getCountdownLiveData().removeObserver(countdownObserver);
        }
        if (phoneFillObserver != null) {
            userCenterViewModel.getNameLiveData().removeObserver(phoneFillObserver);
        }
        if (bindSuccessObserver != null) {
            userCenterViewModel.getSwitchLiveData().removeObserver(bindSuccessObserver);
        }
        if (changePasswordObserver != null) {
            userCenterViewModel.getResultLiveData().removeObserver(changePasswordObserver);
        }
    }

    public Drawable getDrawableResource(String resName) {
        // Resolves the drawable id by name at runtime through ResourceUtil2 and loads it with the
        // single-argument getDrawable; the fragment must be attached, because getResources() fails
        // otherwise.
        return getResources().getDrawable(ResourceUtil2.getDrawableResId(getActivity(), resName));
    }

    public void showToast(String resName) {
        // Skips silently when detached, for example when a view-model callback arrives after the
        // fragment has left its activity.
        if (getActivity() == null) {
            return;
        }

        ToastUtils.showResourceToast(getActivity(), resName);
    }

    public String getStringResource(String name) {
        return ResourceUtil2.getStringValue(getContext(), name);
    }

    public int dpToPx(int dp) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: at
        // density 2.75, 5 dp gives 13.75 + 0.5 = 14.25, which becomes 14, where a plain cast would
        // give 13.
        return (int) (dp * density + 0.5f);
    }

    public void showFragment(Fragment toFragment) {
        if (toFragment == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Only a BOkBaseActivity host can swap fragments; with any other host the request is
        // dropped without effect.
        if (getActivity() instanceof BOkBaseActivity) {
            ((BOkBaseActivity) getActivity()).replaceFragment(toFragment);
        }
    }

    /**
     * Builds the real-name form. It fills and locks the fields from the first fresh account value,
     * submits the name and ID card through login, and treats a true value on the loading LiveData
     * as success.
     */
    public BaseFormView createRealNameView(final ViewGroup rootLayout) {
        final RealNameInputView realNameView = new RealNameInputView(getContext());
        realNameView.setVisibility(View.VISIBLE);

        // The account LiveData may already hold a value from an earlier fetch, and an observer
        // gets that value as soon as it registers. That first, stale delivery is skipped, so only
        // the value produced by refreshAccount below fills the form. When there is no value yet,
        // the flag starts false and the first delivery is used. The one-element array lets the
        // anonymous class change the flag.
        final boolean[] skipStaleAccount = {userCenterViewModel.getAccountLiveData().getValue() != null};
        realNameInfoObserver = new Observer<RealNameStatus>() {
            @Override
            public void onChanged(RealNameStatus data) {
                if (skipStaleAccount[0]) {
                    skipStaleAccount[0] = false;
                    return;
                }
                // The observer unregisters on its first fresh value, so only the first account value
                // after the refresh can fill the form. Later updates never overwrite what the user typed.
                userCenterViewModel.getAccountLiveData().removeObserver(realNameInfoObserver);

                // Only a status whose state is 0 fills and locks the fields and hides the verify
                // button; a null status or any other state leaves the form editable.
                if (data != null && data.getState() == 0) {
                    realNameView.nameInput.setText(data.getRealName());
                    realNameView.nameInput.setEnabled(false);
                    realNameView.idCardInput.setText(data.getIdCard());
                    realNameView.idCardInput.setEnabled(false);

                    realNameView.verifyButton.setVisibility(View.GONE);
                    realNameView.requestLayout();
                }
            }
        };
        // The activity is the lifecycle owner, so this registration outlives the view until it is
        // removed explicitly.
        userCenterViewModel.getAccountLiveData().observe(requireActivity(), realNameInfoObserver);

        realNameSuccessObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                // Only true takes the success path; false, including the reset posted below, does
                // nothing here.
                if (data) {
                    ToastUtils.showResourceToast(getActivity(), "bok_string_real_name_success_text");

                    realNameView.nameInput.setEnabled(false);
                    realNameView.idCardInput.setEnabled(false);

                    realNameView.verifyButton.setVisibility(View.GONE);
                    realNameView.requestLayout();

                    // postValue applies later on the main thread, while removeObserver runs at
                    // once, so this observer never receives its own reset to false; the form
                    // reacts to success only once.
                    userCenterViewModel.loadingData.postValue(false);
                    userCenterViewModel.getLoadingData().removeObserver(realNameSuccessObserver);

                    // Anti-addiction handling runs only when init data exists and its flag equals
                    // "1". Outside a payment, TimePoller's real-name check runs again; during a
                    // payment, the poller's task is cancelled instead.
                    InitResponse result = OrderManager.getInstance().getInitResult();
                    if (result != null) {
                        if (result.getIsAntiAddiction().equals("1")) {
                            if (!OrderManager.getInstance().isPaying()) {
                                TimePoller.verifyRealName(getActivity());
                            } else {
                                TimePoller.getInstance().cancelTask();
                            }
                        }
                    }
                }
            }
        };
        userCenterViewModel.getLoadingData().observe(requireActivity(), realNameSuccessObserver);

        realNameView.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so a name or ID card made only of spaces counts as empty and
                // is rejected with a toast before any request is sent.
                String realName = realNameView.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showResourceToast(getActivity(), "bok_string_input_real_name_text");
                    return;
                }

                String idCard = realNameView.idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showResourceToast(getActivity(), "bok_string_input_id_card_text");
                    return;
                }

                // The prefill observer is detached before submitting, so no later account value
                // can overwrite the fields the user has just submitted.
                if (realNameInfoObserver != null) {
                    userCenterViewModel.getAccountLiveData().removeObserver(realNameInfoObserver);
                }

                userCenterViewModel.login(getActivity(), realName, idCard);
            }
        });

        // The refresh starts only after both observers are registered, so its result arrives as
        // the fresh value that the skip flag waits for.
        userCenterViewModel.refreshAccount(getActivity());

        realNameView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching the view from its window removes only the success observer; the
                // prefill observer stays until its first fresh value or a submit.
                if (realNameSuccessObserver != null) {
                    userCenterViewModel.getLoadingData().removeObserver(realNameSuccessObserver);
                }
            }
        });

        return realNameView;
    }

    /**
     * Builds the phone form for binding or, when isUnbind is set, unbinding. The get-code button
     * calls updateName and follows the shared countdown, the name LiveData fills the phone field,
     * and a true on the switch LiveData reports success through successListener.
     */
    public BaseFormView createPhoneBindView(final ViewGroup rootLayout, final boolean isUnbind, final View.OnClickListener successListener) {
        final PhoneBindView phoneBindView = new PhoneBindView(getContext());
        phoneBindView.setVisibility(View.VISIBLE);
        if (isUnbind) {
            // Only the label changes for unbinding; the click handler below uses the same flag to
            // choose between unbindAccount and verifyAccount.
            phoneBindView.mVerifyBtn.setText("解绑");
        }
        phoneBindView.mVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneBindView.mPhoneInput.getText().toString().trim();
                // The checks run in order: empty phone, then format through PhoneNumberValidator,
                // then empty code. The first failure shows its toast and stops the click.
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isMobileNumber(phoneNumber)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }

                String verifyCode = phoneBindView.mVerifyInput.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("bok_string_input_verify_code");
                    return;
                }

                if (isUnbind) {
                    userCenterViewModel.unbindAccount(getActivity(), phoneNumber, verifyCode);
                } else {
                    userCenterViewModel.verifyAccount(getActivity(), phoneNumber, verifyCode);
                }
            }
        });

        // Both backgrounds are loaded once here and reused on every countdown tick.
        final Drawable drawable = getDrawableResource("bok_xml_ensure_bg");
        final Drawable disableDrawable = getDrawableResource("bok_xml_ensure_disable_bg");
        countdownObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (getActivity() == null) {
                    return;
                }

                // A null or negative count is ignored. A count of 0 makes the button clickable
                // again with its normal label, and any positive count disables it and shows the
                // number in the label; for example, 42 puts 42 into the label over the disabled
                // background.
                if (integer == null || integer < 0) {
                    return;
                }

                if (integer == 0) {
                    phoneBindView.mGetVerifyBtn.setClickable(true);
                    phoneBindView.mGetVerifyBtn.setBackground(drawable);
                    phoneBindView.mGetVerifyBtn.setText(getStringResource("bok_string_get_verify_code"));
                } else {
                    phoneBindView.mGetVerifyBtn.setClickable(false);
                    phoneBindView.mGetVerifyBtn.setBackground(disableDrawable);
                    phoneBindView.mGetVerifyBtn.setText(String.format(Locale.getDefault(), "发送中(%d)", integer));
                }
            }
        };
        // After this line the countdownObserver field refers to this form's observer until the
        // password form assigns it again.
        userCenterViewModel.getCountdownLiveData().observe(requireActivity(), countdownObserver);
        phoneBindView.mGetVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneBindView.mPhoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isMobileNumber(phoneNumber)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }

                // Asks for a verification code for the typed number; the third argument is "bind"
                // here and "find" in the password form.
                userCenterViewModel.updateName(getActivity(), phoneNumber, "bind");
            }
        });

        phoneFillObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Empty values are ignored, so a blank value never clears a number the user has
                // typed.
                if (!TextUtils.isEmpty(s)) {
                    phoneBindView.mPhoneInput.setText(s);
                }
            }
        };
        userCenterViewModel.getNameLiveData().observe(requireActivity(), phoneFillObserver);

        bindSuccessObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (getActivity() == null) {
                    return;
                }

                if (data) {
                    // As for the real-name flag, the shared flag is reset so a form built later
                    // does not receive this true as an immediate success.
                    userCenterViewModel.switchData.postValue(false);
                    showToast("bok_string_account_safe_success_text");
                    // successListener receives a null View, so its implementations must not use
                    // the argument.
                    successListener.onClick(null);
                }
            }
        };
        userCenterViewModel.getSwitchLiveData().observe(requireActivity(), bindSuccessObserver);

        return phoneBindView;
    }

    /**
     * Builds the password-change form for the bound phone. It checks both passwords and the code,
     * asks for confirmation in a ConfirmDialog, and submits through submitVerification; a true on
     * the result LiveData means success.
     */
    public BaseFormView createChangePasswordView(final ViewGroup rootLayout, final View.OnClickListener successListener) {
        final PasswordFormView passwordFormView = new PasswordFormView(getContext());
        passwordFormView.setVisibility(View.VISIBLE);

        Log.i("dev-test", "getChangePasswordAndEvent: ============== " + passwordFormView.getVisibility());

        // The bound phone is read once, at build time, for this tip; the click handlers read it
        // again, so a later change is used when sending but is not shown here.
        passwordFormView.phoneTip.setText(String.format("手机号:%s", userCenterViewModel.getBoundPhone()));
        passwordFormView.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordFormView.passwordInput.getText().toString().trim();
                int passwordLen = password.length();
                // After trimming, both passwords must be 6 to 20 characters long: "abc12" (5
                // characters) fails and "abc123" (6 characters) passes.
                if (passwordLen < 6 || passwordLen > 20) {
                    showToast("bok_string_input_password_count_not_match");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("bok_string_input_password");
                    return;
                }

                String repeatPassword = passwordFormView.confirmPasswordInput.getText().toString().trim();
                int repeatLen = repeatPassword.length();
                if (repeatLen < 6 || repeatLen > 20) {
                    showToast("bok_string_input_password_count_not_match");
                    return;
                }
                if (TextUtils.isEmpty(repeatPassword)) {
                    showToast("bok_string_input_password_again");
                    return;
                }

                // The comparison uses the trimmed values, so two passwords that differ only in
                // leading or trailing spaces count as equal.
                if (!password.equals(repeatPassword)) {
                    showToast("bok_string_input_password_not_match");
                    return;
                }

                final String verifyCode = passwordFormView.verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast("bok_string_input_verify_code");
                    return;
                }

                final String boundPhone = userCenterViewModel.getBoundPhone();
                if (TextUtils.isEmpty(boundPhone)) {
                    showToast("bok_string_account_safe_tip_text");
                    return;
                }

                // Only onConfirm submits; the passwords and code are captured at this click, so
                // edits made after the dialog opens are not sent.
                new ConfirmDialog(getActivity(), getStringResource("bok_string_switch_account_tip_text"), "修改",
                        false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        userCenterViewModel.submitVerification(getActivity(), boundPhone, password, repeatPassword, verifyCode);
                    }
                }).show();
            }
        });

        final Drawable enableDrawable = getResources().getDrawable(ResourceUtil2.getDrawableResId(getActivity(), "bok_xml_ensure_bg"));
        final Drawable disableDrawable = getResources().getDrawable(ResourceUtil2.getDrawableResId(getActivity(), "bok_xml_ensure_disable_bg"));
        // Assigning the field replaces any phone-form countdown observer it held;
        // removeAllObservers reaches only the one stored in the field.
        countdownObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (getActivity() == null) {
                    return;
                }

                if (integer == null || integer < 0) {
                    return;
                }

                if (integer == 0) {
                    passwordFormView.getCodeButton.setClickable(true);
                    passwordFormView.getCodeButton.setBackground(enableDrawable);
                    passwordFormView.getCodeButton.setText(getStringResource("bok_string_get_verify_code"));
                } else {
                    passwordFormView.getCodeButton.setClickable(false);
                    passwordFormView.getCodeButton.setBackground(disableDrawable);
                    passwordFormView.getCodeButton.setText(String.format(Locale.getDefault(), "发送中(%d)", integer));
                }
            }
        };
        userCenterViewModel.getCountdownLiveData().observe(requireActivity(), countdownObserver);
        passwordFormView.getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes always go to the bound phone, never to a typed number; an empty bound
                // phone stops the click with the account-safety tip.
                String phoneNumber = userCenterViewModel.getBoundPhone();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("bok_string_account_safe_tip_text");
                    return;
                }
                if (!PhoneNumberValidator.isMobileNumber(phoneNumber)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }

                userCenterViewModel.updateName(getActivity(), phoneNumber, "find");
            }
        });

        changePasswordObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                if (getActivity() == null) {
                    return;
                }

                if (data) {
                    // Unlike the real-name success observer, this observer is not removed, so it
                    // reacts to every later true value for as long as it stays registered.
                    userCenterViewModel.resultData.postValue(false);
                    showToast("bok_string_change_password_success_text");

                    successListener.onClick(null);
                }
            }
        };
        userCenterViewModel.getResultLiveData().observe(requireActivity(), changePasswordObserver);

        return passwordFormView;
    }
}
