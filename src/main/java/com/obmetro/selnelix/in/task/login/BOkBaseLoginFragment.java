/*
 * Builds the phone login page and ties it to a login view model shared across the activity, so
 * every state change reaches the page through LiveData observers registered with the activity as
 * owner. Clicks on the page either push data into the view model (the phone number for a code, the
 * agreement checkbox, a protocol load) or replace the current fragment with another login screen.
 * When hidden is still true after registration, the page starts invisible and waits for the
 * current account. A missing account or an empty token reveals the page; otherwise a protocol
 * dialog and a mobile login decide which login screen follows.
 */
package com.obmetro.selnelix.in.task.login;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.selnelix.in.task.login.accountlogin.BOkAccountLoginFragment;
import com.obmetro.selnelix.in.task.login.phonelogin.BOkPhoneVerifyCodeLoginFragment;
import com.obmetro.selnelix.in.task.login.protocol.BOkProtocolFragment;
import com.obmetro.selnelix.in.task.login.switchlogin.BOkSwitchLoginFragment;
import com.obmetro.package_.activate.PhoneNumberValidator;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.pay.UserEntity;
import com.obmetro.package_.base.ProtocolDialog;
import com.obmetro.package_.legal.ProtocolData;
import com.obmetro.package_.login4.PhoneLoginPageView;
import com.obmetro.package_.pay3.ResultCallback;

import java.util.Locale;

/**
 * The public observer fields are kept so removeObservers can detach each one later, and the static
 * helpers below let the anonymous observers reach this instance's fields.
 */
public class BOkBaseLoginFragment extends BOkFragment {

    public BOkBaseLoginViewModel viewModel;
    public PhoneLoginPageView loginView;

    public Observer<Integer> phoneLoginObserver;
    public Observer<Integer> countdownObserver2;
    public Observer<Boolean> agreedObserver;
    public Observer<Boolean> initDoneObserver;
    public Observer<UserEntity> loginResultObserver;
    public Observer<Boolean> runObserver;
    private Observer<ProtocolData> protocolObserver;
    /**
     * Starts as true, and only initDoneObserver clears it. onCreateView reads it once to choose
     * between showing the page right away or waiting for the current account.
     */
    public boolean hidden = true;

    /**
     * Static accessors used from the anonymous observers and callbacks below; each one reads the
     * given fragment's field directly.
     */
    public static BOkBaseLoginViewModel getViewModel(BOkBaseLoginFragment fragment) {
        return fragment.viewModel;
    }

    public static Observer getRunObserver(BOkBaseLoginFragment fragment) {
        return fragment.runObserver;
    }

    public static PhoneLoginPageView getLoginView(BOkBaseLoginFragment fragment) {
        return fragment.loginView;
    }

    /**
     * Stores the observer in the fragment and returns the same observer it stored.
     */
    public static Observer setRunObserver(BOkBaseLoginFragment fragment, Observer observer) {
        fragment.runObserver = observer;
        return observer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is scoped to the activity, so fragments that obtain it the same way share
        // its LiveData and values.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);

        loginView = new PhoneLoginPageView(getContext());

        // "账密登录"按钮点击事件
        loginView.accountLoginView.setOnClickListener(v -> {
            BOkAccountLoginFragment bOkAccountLoginFragment = new BOkAccountLoginFragment();
            ((BOkBaseActivity) getActivity()).replaceFragment(bOkAccountLoginFragment);
        });
        // The visitor entry is removed from this page whichever branch below is taken.
        loginView.visitorLoginView.setVisibility(View.GONE);

        // 监听页面变化，跳转fragement
        phoneLoginObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (getActivity() == null) {
                    return;
                }
                if (integer != null && integer == 1) {
                    BOkPhoneVerifyCodeLoginFragment verifyCodeLoginFragment = new BOkPhoneVerifyCodeLoginFragment();
                    ((BOkBaseActivity) getActivity()).replaceFragment(verifyCodeLoginFragment);
                    getViewModel(BOkBaseLoginFragment.this).resetStep();
                }
            }
        };
        // The activity is the lifecycle owner, so this registration outlives the fragment's view
        // until removeObservers undoes it.
        viewModel.getStepData().observe(requireActivity(), phoneLoginObserver);

        // 倒计时，不可点击，展示颜色变化
        Drawable enabled = getDrawableResource("bok_xml_ensure_bg");
        Drawable disableBg = getDrawableResource("bok_xml_ensure_disable_bg");

        // A value of 0 ends the countdown: the button becomes clickable again with its normal
        // background and label. Any positive n disables the button and shows the remaining count,
        // so 5 gives 发送中(5). Null and negative values leave the button unchanged.
        countdownObserver2 = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (getActivity() == null) {
                    return;
                }
                if (integer != null) {
                    if (integer >= 0) {
                        if (integer == 0) {
                            getLoginView(BOkBaseLoginFragment.this).verifyCodeButton.setClickable(true);

                            getLoginView(BOkBaseLoginFragment.this).verifyCodeButton.setBackground(enabled);
                            getLoginView(BOkBaseLoginFragment.this).verifyCodeButton.setText(getStringResource("bok_string_get_verify_code"));
                        } else {
                            getLoginView(BOkBaseLoginFragment.this).verifyCodeButton.setClickable(false);

                            getLoginView(BOkBaseLoginFragment.this).verifyCodeButton.setBackground(disableBg);
                            getLoginView(BOkBaseLoginFragment.this).verifyCodeButton.setText(String.format(Locale.getDefault(), "发送中(%d)", integer));
                        }
                    }
                }
            }

        };
        viewModel.getCountdownData().observe(requireActivity(), countdownObserver2);

        // 获取验证码
        loginView.verifyCodeButton.setOnClickListener(v -> {
            // The input is trimmed first, so a number made only of spaces counts as empty. The
            // empty check runs before the format check so that each case gets its own toast, and
            // only a number passing both checks reaches createFreeAccount.
            String phoneNumber = getLoginView(BOkBaseLoginFragment.this).phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast("bok_string_input_phone");
                return;
            }
            if (!PhoneNumberValidator.isMobileNumber(phoneNumber)) {
                showToast("bok_string_input_phone_error_format");
                return;
            }
            getViewModel(BOkBaseLoginFragment.this).createFreeAccount(getActivity(), phoneNumber);
        });

        // 赋予输入值
        viewModel.getAccountNameData().observe(requireActivity(), new Observer<String>() {
            @Override
            public void onChanged(String accountName) {
                if (!TextUtils.isEmpty(accountName)) {
                    getLoginView(BOkBaseLoginFragment.this).phoneInput.setText(accountName);
                }
            }
        });

        // 监听协议视图的状态变化
        agreedObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean agreed) {
                if (agreed == null) {
                    return;
                }
                getLoginView(BOkBaseLoginFragment.this).agreeCheckBox.setChecked(agreed);
            }
        };
        viewModel.getLoadingData().observe(requireActivity(), agreedObserver);

        // 协议状态改变
        loginView.agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Every user toggle is written back to the view model through setLoading, which in
            // turn feeds the observer above.
            getViewModel(BOkBaseLoginFragment.this).setLoading(isChecked);
        });

        // 隐私政策“《》”
        loginView.privacyPolicyView.setOnClickListener(v -> {
            BOkPrivacyPolicyFragment privacyPolicyFragment = new BOkPrivacyPolicyFragment();
            ((BOkBaseActivity) getActivity()).replaceFragment(privacyPolicyFragment);
        });

        // 游戏用户协议“《》”
        loginView.protocolView.setOnClickListener(v -> {
            // 监听协议，获取协议数据
            if (protocolObserver != null) {
                // Drops the observer left by an earlier click, so repeated clicks do not stack
                // several observers that would each open the protocol fragment.
                getViewModel(BOkBaseLoginFragment.this).getUserInfoData().removeObserver(protocolObserver);
            }
            // Acts on the first non-null value only. It unregisters itself before opening the
            // protocol fragment, so later updates of the same data do not open it again. A
            // non-null value the LiveData already holds also triggers it once the activity is
            // active.
            protocolObserver = new Observer<ProtocolData>() {
                @Override
                public void onChanged(ProtocolData userInfo) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (userInfo != null) {
                        getViewModel(BOkBaseLoginFragment.this).getUserInfoData().removeObserver(this);
                        BOkProtocolFragment protocolFragment = new BOkProtocolFragment();
                        ((BOkBaseActivity) getActivity()).replaceFragment(protocolFragment);
                    }
                }
            };
            // The observer is registered before loadUserInfo is called, so it is already attached
            // when the loaded data is set.
            getViewModel(BOkBaseLoginFragment.this).getUserInfoData().observe(requireActivity(), protocolObserver);
            // 获取协议数据
            getViewModel(BOkBaseLoginFragment.this).loadUserInfo(getActivity());
        });

        // 是否显示手机登录视图，若为否则展示设备登录
        initDoneObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isInitDone) {
                if (isInitDone == null) {
                    return;
                }
                if (isInitDone) {
                    hidden = false;
                }
            }
        };
        viewModel.getCodeSendEnabledData().observe(requireActivity(), initDoneObserver);


        // hidden is read right after the registration above, so it is false here only if that
        // observer already received true during observe. A true that arrives later changes the
        // field but not the branch taken by this call.
        if (!hidden) {
            loginView.setVisibility(View.VISIBLE);
            return loginView;
        } else {
            // The page stays invisible until the current account shows that it is needed.
            loginView.setVisibility(View.INVISIBLE);
            loginResultObserver = new Observer<UserEntity>() {
                @Override
                public void onChanged(UserEntity accountInfo) {

                    // With no current account, the login page is simply revealed.
                    if (accountInfo == null) {
                        getLoginView(BOkBaseLoginFragment.this).setVisibility(View.VISIBLE);
                        return;
                    }

                    // Nothing is done if the activity is gone or finishing, because the dialog and
                    // the fragment swaps below need a live activity.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // An account without a token reveals the page and shows a toast. The user
                        // name is stored and account login is opened only when the view model
                        // holds no message yet, so a later empty-token value that arrives while a
                        // message is set stays on this page.
                        if (TextUtils.isEmpty(accountInfo.getToken())) {
                            getLoginView(BOkBaseLoginFragment.this).setVisibility(View.VISIBLE);
                            showToast("bok_string_account_had_modify_text");
                            if (TextUtils.isEmpty(getViewModel(BOkBaseLoginFragment.this).getMessageValue())) {
                                getViewModel(BOkBaseLoginFragment.this).setMessage(accountInfo.getUserName());
                                BOkAccountLoginFragment bOkAccountLoginFragment = new BOkAccountLoginFragment();
                                ((BOkBaseActivity) getActivity()).replaceFragment(bOkAccountLoginFragment);
                            }
                            return;
                        }

                        OrderManager runtimeEngine = OrderManager.getInstance();
                        // When OrderManager reports finished, no dialog is shown and the page
                        // stays invisible.
                        if (runtimeEngine.isFinished()) {
                            return;
                        }

                        // The dialog receives the user name. Its callback either continues the
                        // mobile login (onResult) or moves to the switch login screen (onBundle).
                        new ProtocolDialog(getActivity(), accountInfo.getUserName(), new ResultCallback<Void>() {
                            @Override
                            public void onResult(Void result) {
                                // The check is repeated because the state can change while the
                                // dialog is open.
                                if (OrderManager.getInstance().isFinished()) {
                                    return;
                                }

                                // runOnUiThread keeps the observer registration and the login call
                                // on the main thread, which LiveData.observe requires.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reacts to a true value of getCodeSendEnabledData by
                                        // calling disableCodeSend and then routing by login type.
                                        // Type 0 reveals this page, and type 2 stores the user
                                        // name and replaces this fragment with switch login. Any
                                        // other type stores the name and opens account login
                                        // through showFragment rather than replaceFragment.
                                        setRunObserver(BOkBaseLoginFragment.this, new Observer<Boolean>() {
                                            @Override
                                            public void onChanged(Boolean isInitDone) {
                                                if (isInitDone == null) {
                                                    return;
                                                }
                                                if (isInitDone) {
                                                    getViewModel(BOkBaseLoginFragment.this).disableCodeSend();
                                                    int loginType = accountInfo.getLoginType();
                                                    if (loginType == 0) {
                                                        getLoginView(BOkBaseLoginFragment.this).setVisibility(View.VISIBLE);
                                                    } else if (loginType == 2) {
                                                        getViewModel(BOkBaseLoginFragment.this).setMessage(accountInfo.getUserName());
                                                        BOkSwitchLoginFragment bOkSwitchLoginFragment = new BOkSwitchLoginFragment();
                                                        ((BOkBaseActivity) getActivity()).replaceFragment(bOkSwitchLoginFragment);
                                                    } else {
                                                        getViewModel(BOkBaseLoginFragment.this).setMessage(accountInfo.getUserName());
                                                        BOkAccountLoginFragment loginFragment = new BOkAccountLoginFragment();
                                                        showFragment(loginFragment);
                                                    }
                                                }
                                            }
                                        });
                                        // The observer is registered before loginWithMobile
                                        // starts, so a value set during the login is not missed.
                                        getViewModel(BOkBaseLoginFragment.this).getCodeSendEnabledData().observe(requireActivity(), getRunObserver(BOkBaseLoginFragment.this));
                                        getViewModel(BOkBaseLoginFragment.this).loginWithMobile(getActivity(), accountInfo);
                                    }
                                });
                            }

                            @Override
                            public void onBundle(Bundle result) {
                                // This outcome of the dialog skips mobile login: code sending is
                                // disabled and the switch login fragment replaces this one.
                                getViewModel(BOkBaseLoginFragment.this).disableCodeSend();

                                BOkSwitchLoginFragment switchFragment = new BOkSwitchLoginFragment();
                                ((BOkBaseActivity) getActivity()).replaceFragment(switchFragment);
                            }
                        }).show();
                    }
                }
            };
            viewModel.getCurrentAccountData().observe(requireActivity(), loginResultObserver);
            return loginView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here matters because the observers were registered with the activity as owner
        // and would otherwise keep firing for a destroyed view.
        removeObservers();
    }

    // 移除所有观察者
    public final void removeObservers() {
        // Each field is removed from the same LiveData it was registered on. A null field means
        // that registration never happened, as with loginResultObserver when the page was shown
        // directly.
        if (phoneLoginObserver != null) {
            viewModel.getStepData().removeObserver(phoneLoginObserver);
        }
        if (countdownObserver2 != null) {
            viewModel.getCountdownData().removeObserver(countdownObserver2);
        }
        if (agreedObserver != null) {
            viewModel.getLoadingData().removeObserver(agreedObserver);
        }
        if (initDoneObserver != null) {
            viewModel.getCodeSendEnabledData().removeObserver(initDoneObserver);
        }
        if (loginResultObserver != null) {
            viewModel.getCurrentAccountData().removeObserver(loginResultObserver);
        }
        if (runObserver != null) {
            viewModel.getCodeSendEnabledData().removeObserver(runObserver);
        }
        if (protocolObserver != null) {
            viewModel.getUserInfoData().removeObserver(protocolObserver);
        }
    }


}
