/*
 * Shows a saved-account login screen: the user picks a stored account from a popup list, accepts
 * the agreement and logs in, or deletes saved accounts. State lives in an activity-scoped view
 * model shared with the other login fragments. That state arrives through three observers: one for
 * the account list, one that mirrors the agreement checkbox, and one that routes to another login
 * screen. The observers are registered with the activity as owner, so onDestroyView must remove
 * them. The popup is built lazily by the account observer, because it needs the first non-empty
 * list.
 */
package com.obmetro.selnelix.in.task.login.switchlogin;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.in.task.login.BOkPrivacyPolicyFragment;
import com.obmetro.selnelix.in.task.login.accountlogin.BOkAccountLoginFragment;
import com.obmetro.selnelix.in.task.login.protocol.BOkProtocolFragment;
import com.obmetro.package_.accountlist.AccountListAdapter;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.pay.UserEntity;
import com.obmetro.package_.login4.PhoneLoginView;
import com.obmetro.package_.login4.RecyclerDialogView;

import java.util.List;

public class BOkSwitchLoginFragment extends BOkFragment {

    /**
     * Scoped to the activity, so the username set here through setMessage is read by the login
     * fragments that showFragment opens.
     */
    public BOkBaseLoginViewModel viewModel;
    public PhoneLoginView layout;
    public TextView accountNameView;
    public PopupWindow accountPopup;
    public AccountListAdapter accountAdapter;
    public Observer<Boolean> loginStateObserver, agreementObserver;
    public Observer<List<UserEntity>> accountsObserver;
    public List<UserEntity> accounts;
    public UserEntity selectedAccount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Obtaining the view model from requireActivity() rather than this fragment makes it
        // outlive the view and be shared across the login fragments.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);

        layout = new PhoneLoginView(getContext());
        accountNameView = layout.hintText;

        // Tapping the account name opens or closes the account popup; this does nothing until a
        // non-empty list has arrived.
        accountNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup();
            }
        });

        layout.phoneLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BOkSwitchBaseLoginFragment baseLoginFragment = new BOkSwitchBaseLoginFragment();
                showFragment(baseLoginFragment);
            }
        });
        // Visitor login is not offered from this screen.
        layout.visitorLoginText.setVisibility(View.GONE);

        // When the code-send flag becomes true, the route is chosen from the selected account's
        // login type. For example, type 2 sets the username as the message and opens the switch
        // phone-login fragment. Type 0 keeps this layout visible, and any other type opens the
        // account-login fragment.
        loginStateObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (aBoolean) {
                    // Called first on each true value, before the login type is read.
                    viewModel.disableCodeSend();
                    int type = selectedAccount.getLoginType();
                    if (type == 0) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        // type 2 is a phone account
                        if (type == 2) {
                            viewModel.setMessage(selectedAccount.getUserName());
                            BOkSwitchBaseLoginFragment baseLoginFragment = new BOkSwitchBaseLoginFragment();
                            showFragment(baseLoginFragment);
                        } else {
                            viewModel.setMessage(selectedAccount.getUserName());
                            BOkAccountLoginFragment accountLoginFragment = new BOkAccountLoginFragment();
                            showFragment(accountLoginFragment);
                        }

                    }
                }
            }
        };

        // The owner is the activity, not the view, so this observer would survive the view if
        // removeObservers were not called.
        viewModel.getCodeSendEnabledData().observe(requireActivity(), loginStateObserver);

        // The checks run in a fixed order: an account must be chosen, then the agreement accepted,
        // then the saved token must be present, then the username must be non-empty. Only then
        // does loginWithMobile run with the whole account.
        layout.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAccount == null) {
                    showToast("bok_string_select_login_account_text");
                    return;
                }
                if (!layout.agreeCheckBox.isChecked()) {
                    showToast("bok_string_agree_protocol_tip_text");
                    return;
                }
                String userName = selectedAccount.getUserName();
                // An empty token means the saved credentials can no longer be used. The user is
                // sent to account login with the username pre-filled, but only when no message is
                // already held.
                if (TextUtils.isEmpty(selectedAccount.getToken())) {
                    showToast("bok_string_account_had_modify_text");
                    if (TextUtils.isEmpty(viewModel.getMessageValue())) {
                        viewModel.setMessage(userName);
                        BOkAccountLoginFragment accountLoginFragment = new BOkAccountLoginFragment();
                        showFragment(accountLoginFragment);
                    }
                    return;
                }
                if (TextUtils.isEmpty(userName)) {
                    showToast("bok_string_account_invalidate_text");
                    return;
                }

                viewModel.loginWithMobile(getActivity(), selectedAccount);
            }
        });


        // Keeps the checkbox in step with the shared flag, so the agreement state carries between
        // login fragments. Ticking the box writes the flag through setLoading, and this observer
        // writes it back. The comparison leaves the box untouched when it already matches.
        agreementObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (layout.agreeCheckBox.isChecked() != aBoolean) {
                    layout.agreeCheckBox.setChecked(aBoolean);
                }
            }
        };
        viewModel.getLoadingData().observe(requireActivity(), agreementObserver);

        layout.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.setLoading(isChecked);
            }
        });

        layout.protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info is requested before the protocol page is shown.
                viewModel.loadUserInfo(getActivity());
                BOkProtocolFragment protocolFragment = new BOkProtocolFragment();
                showFragment(protocolFragment);
            }
        });

        layout.privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BOkPrivacyPolicyFragment privacyPolicyFragment = new BOkPrivacyPolicyFragment();
                showFragment(privacyPolicyFragment);
            }
        });

        observeAccounts();
        // The view is forced visible here, because the login-state observer may hide or show it by
        // account type.
        layout.setVisibility(View.VISIBLE);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the observers here stops callbacks on a destroyed view, since they are tied to
        // the activity lifecycle.
        removeObservers();
    }

    /**
     * Each observer is null-checked because onCreateView may not have assigned all of them.
     */
    public final void removeObservers() {
        if (loginStateObserver != null) {
            viewModel.getCodeSendEnabledData().removeObserver(loginStateObserver);
        }
        if (agreementObserver != null) {
            viewModel.getLoadingData().removeObserver(agreementObserver);
        }
        if (accountsObserver != null) {
            viewModel.getAccountList().removeObserver(accountsObserver);
        }
    }

    public final void observeAccounts() {
        // Each emission replaces the accounts field and refreshes the adapter. A null or empty
        // list stops before any selection or popup work.
        accountsObserver = new Observer<List<UserEntity>>() {
            @Override
            public void onChanged(List<UserEntity> accountInfos) {
                accounts = accountInfos;
                if (accountAdapter != null) {
                    accountAdapter.notifyDataSetChanged();
                }
                if (accountInfos == null || accountInfos.size() == 0) {
                    return;
                }
                // Auto-selection happens only when nothing is chosen and the name field is blank.
                // For example, with [A autoLogin 0, B autoLogin 1, C autoLogin 1], B is selected
                // and shown. If no entry has autoLogin 1, nothing is selected.
                if (selectedAccount == null && TextUtils.isEmpty(accountNameView.getText().toString())) {
                    // preselect the first account marked for auto login
                    for (UserEntity accountInfo : accountInfos) {
                        if (accountInfo.getAutoLogin() == 1) {
                            selectedAccount = accountInfo;
                            accountNameView.setText(selectedAccount.getUserName());
                            break;
                        }
                    }
                } else {
                    accountNameView.setText(selectedAccount.getUserName());
                }
                // Builds the popup only on the first non-empty list; later calls return at once.
                createAccountPopup(accounts);
            }
        };
        viewModel.getAccountList().observe(requireActivity(), accountsObserver);
    }

    /**
     * Acts on the list it was built with, which is the list given to createAccountPopup on the
     * first call.
     */
    public class AccountItemHandler implements AccountListAdapter.AccountItemListener {
        private List<UserEntity> accountList;

        public AccountItemHandler(List<UserEntity> accountList) {
            this.accountList = accountList;
        }

        @Override
        public void onNameClick(View view, int position) {
            // Choosing a row sets the selection and shows its name. The popup is open at that
            // point, so the toggle closes it.
            selectedAccount = accountList.get(position);
            accountNameView.setText(selectedAccount.getUserName());
            togglePopup();
        }

        @Override
        public void onDeleteClick(View view, int position) {
            final UserEntity deleteAccount = accountList.get(position);
            int type = deleteAccount.getLoginType();
            // Login type 1 maps to the normal label, 2 to the phone label, and any other value to
            // the visitor label. The label and username fill the confirmation text.
            String typeName = getStringResource("bok_string_account_type_visitor_text");
            if (type == 1) {
                typeName = getStringResource("bok_string_account_type_normal_text");
            } else if (type == 2) {
                typeName = getStringResource("bok_string_account_type_phone_text");
            }
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), String.format("是否删除%s:(%s)?", typeName, deleteAccount.getUserName()), new DeleteConfirmListener(deleteAccount));
            confirmDialog.show();
        }

        public class DeleteConfirmListener extends ConfirmDialog.ConfirmDialogListener {

            private UserEntity account;

            public DeleteConfirmListener(UserEntity account) {
                this.account = account;
            }

            @Override
            public void onConfirm(View view) {
                // The displayed name is cleared only when it equals the deleted account's
                // username.
                String accountShow = accountNameView.getText().toString();
                if (!TextUtils.isEmpty(accountShow)) {
                    String userName = account.getUserName();
                    if (!TextUtils.isEmpty(userName) && userName.equals(accountShow)) {
                        accountNameView.setText("");
                    }
                }
                // The account is deleted in the view model, then removed from the handler's own
                // list so the adapter shows the change without waiting for a new emission.
                viewModel.deleteAccount(account);
                accountList.remove(account);
                // Clears the selection when it shares the deleted username, so the login button
                // then asks for an account again.
                if (selectedAccount != null && !TextUtils.isEmpty(selectedAccount.getUserName()) && selectedAccount.getUserName().equals(account.getUserName())) {
                    selectedAccount = null;
                }
                onAccountsChanged(accountList);
            }
        }
    }

    public final void togglePopup() {
        // Does nothing until the popup exists and the accounts field holds at least one entry.
        if (accountPopup == null) {
            return;
        }
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        if (accountPopup.isShowing()) {
            accountPopup.dismiss();
        } else {
            // Shown centred over the login layout rather than anchored to the name view.
            accountPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        }
    }

    public final void createAccountPopup(List<UserEntity> accountList) {
        if (accountPopup == null) {
            RecyclerDialogView dialogView = new RecyclerDialogView(getContext());
            // The adapter and item handler are created together, once, sharing the same list
            // instance.
            if (accountAdapter == null) {
                accountAdapter = new AccountListAdapter(accountList);
                dialogView.listView.setLayoutManager(new LinearLayoutManager(getActivity()));

                AccountItemHandler itemListener = new AccountItemHandler(accountList);
                accountAdapter.setListener(itemListener);

                dialogView.listView.setAdapter(accountAdapter);
            }

            // The popup width comes from a named dimension resource; the height wraps the list.
            int width = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");

            accountPopup = new PopupWindow(dialogView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable and outside-touchable, together with a background drawable, lets a
            // touch outside or the back key dismiss the popup.
            accountPopup.setFocusable(true);
            accountPopup.setOutsideTouchable(true);
            accountPopup.setBackgroundDrawable(new ColorDrawable());
        }
    }

    /**
     * Called after a deletion to redraw the list. A list left empty, but not a null one, leads to
     * a togglePopup call.
     */
    public final void onAccountsChanged(List<UserEntity> accountList) {
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
        if (accountList != null && accountList.size() == 0) {
            togglePopup();
        }
    }
}
