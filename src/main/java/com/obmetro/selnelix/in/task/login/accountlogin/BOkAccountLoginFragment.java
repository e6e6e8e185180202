/*
 * Builds the account-and-password login page, plus a popup list of saved accounts that is fed by
 * the database's account LiveData. onCreateView wires the buttons and registers two observers with
 * the activity as lifecycle owner, and onDestroyView detaches them again. The first non-empty
 * account list creates the popup, and the arrow image then opens and closes it through
 * toggleAccountPopup. Picking a row fills both inputs. Deleting a row asks for confirmation, tells
 * the view model, removes the row from the shared list and refreshes the adapter.
 */
package com.obmetro.selnelix.in.task.login.accountlogin;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.in.task.login.register.BOkRegisterFragment;
import com.obmetro.package_.accountlist.AccountListAdapter;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.pay.UserEntity;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.login4.AccountLoginPageView;
import com.obmetro.package_.login4.RecyclerDialogView;

import java.util.List;

public class BOkAccountLoginFragment extends BOkFragment {

    public AccountLoginPageView loginView;
    public BOkBaseLoginViewModel viewModel;
    public PopupWindow popupWindow;
    public AccountListAdapter accountAdapter;
    public Observer<String> accountNameObserver;
    public Observer<List<UserEntity>> accountsObserver;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view model is scoped to the activity, not this fragment, so the phone login fragment
        // that asks for the same class from requireActivity() gets the same instance.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);
        loginView = new AccountLoginPageView(getContext());
        // This does nothing until an account list has arrived, because toggleAccountPopup returns
        // early while popupWindow is still null.
        loginView.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleAccountPopup();
            }
        });
        loginView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BOkBaseActivity) getActivity()).getCachedFragmentManager().popBackStack();
            }
        });

        loginView.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account is checked before the password, so a click with both fields empty
                // shows only the account toast.
                String account = loginView.accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast("bok_string_input_account");
                    return;
                }
                String password = loginView.passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast("bok_string_input_password");
                    return;
                }
                getViewModel().loginWithName(getActivity(), account, password);
            }
        });

        loginView.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BOkRegisterFragment fragment = new BOkRegisterFragment();
                ((BOkBaseActivity) getActivity()).replaceFragment(fragment);
            }
        });

        // A null or empty name is ignored, so an emission without a name never clears what the
        // user has typed.
        accountNameObserver = new Observer<String>() {
            @Override
            public void onChanged(String name) {
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                loginView.accountInput.setText(name);
            }
        };
        // The activity is the owner, so this observer would outlive this view; removeObservers in
        // onDestroyView detaches it.
        viewModel.getMessageData().observe(requireActivity(), accountNameObserver);
        accountsObserver = new Observer<List<UserEntity>>() {
            @Override
            public void onChanged(List<UserEntity> accounts) {
                // A non-empty list builds the popup only on the first emission, because
                // showAccountPopup skips everything once popupWindow exists. An empty or null list
                // hides the toggle image, and INVISIBLE keeps its layout space.
                if (accounts != null && accounts.size() > 0) {
                    showAccountPopup(accounts);
                    loginView.closeImage.setVisibility(View.VISIBLE);
                } else {
                    loginView.closeImage.setVisibility(View.INVISIBLE);
                }
            }
        };
        DatabaseManager.getInstance().getConfigDao().getAccounts().observe(requireActivity(), accountsObserver);
        return loginView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }

    /**
     * The null checks skip any observer that was never created.
     */
    public final void removeObservers() {
        if (accountNameObserver != null) {
            viewModel.getMessageData().removeObserver(accountNameObserver);
        }
        if (accountsObserver != null) {
            DatabaseManager.getInstance().getConfigDao().getAccounts().removeObserver(accountsObserver);
        }
    }

    /**
     * The adapter was built on the same list object that the delete listener mutates, so this
     * refresh shows the removal. A list that has just become empty toggles the popup; a null list
     * only refreshes.
     */
    public final void updateAccountList(List<UserEntity> accounts) {
        if (accountAdapter != null) {
            accountAdapter.notifyDataSetChanged();
        }
        if (accounts != null && accounts.size() == 0) {
            toggleAccountPopup();
        }
    }

    // Builds the account popup once; toggleAccountPopup shows and hides it.
    public final void showAccountPopup(List<UserEntity> accounts) {
        // The adapter and AccountItemListener receive the same accounts instance, so a removal
        // made through the listener is seen by the adapter. Later lists passed in here are
        // ignored.
        if (popupWindow == null) {
            RecyclerDialogView contentView = new RecyclerDialogView(getContext());
            if (accountAdapter == null) {
                accountAdapter = new AccountListAdapter(accounts);
                contentView.listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                accountAdapter.setListener(new AccountItemListener(this, accounts));
                contentView.listView.setAdapter(accountAdapter);
            }
            // The width comes from a named dimension resource and the height wraps the list
            // content.
            int width = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
            popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable, together with a non-null background, let a tap
            // outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // This undoes the open step in toggleAccountPopup. It animates the image back
                    // down 2 dp and restores the close icon, whichever way the popup was
                    // dismissed.
                    TransitionManager.beginDelayedTransition(loginView, new ChangeBounds());
                    loginView.closeImage.setTranslationY(dpToPx2(2));
                    loginView.closeImage.setImageDrawable(getDrawableResource("bok_png_preview_close"));
                }
            });
        }
    }

    public final int dpToPx2(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. dp 2 at density 2.75 gives 5.5 + 0.5 = 6.0, which is
        // 6.
        final int pixel = (int) (dp * density + 0.5F);
        return pixel;
    }

    public final void toggleAccountPopup() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The popup is centred in the window that holds loginView. The image is nudged up 2 dp
            // with a bounds transition and switched to the open icon.
            popupWindow.showAtLocation(loginView, Gravity.CENTER, 0, 0);
            TransitionManager.beginDelayedTransition(loginView, new ChangeBounds());
            loginView.closeImage.setTranslationY(-dpToPx2(2));
            loginView.closeImage.setImageDrawable(getDrawableResource("bok_png_preview_open"));
        }
    }

    /**
     * Holds the fragment and the same list the adapter displays, so positions from the adapter
     * index straight into this list.
     */
    static class AccountItemListener implements AccountListAdapter.AccountItemListener {

        private final List accounts;
        private BOkAccountLoginFragment fragment;

        public AccountItemListener(BOkAccountLoginFragment fragment, List accounts) {
            this.fragment = fragment;
            this.accounts = accounts;
        }

        @Override
        public void onNameClick(View view, int position) {
            // The chosen account's stored name and password are copied into the inputs, and the
            // popup is toggled shut.
            UserEntity account = (UserEntity) accounts.get(position);
            fragment.loginView.accountInput.setText(account.getUserName());
            fragment.loginView.passwordInput.setText(account.getPassword());
            fragment.toggleAccountPopup();
        }

        @Override
        public void onDeleteClick(View view, int position) {
            UserEntity account = (UserEntity) accounts.get(position);
            int loginType = account.getLoginType();
            String hintFormat = fragment.getStringResource("bok_string_account_type_visitor_text");
            // Type 1 selects the normal label and type 2 the phone label; any other value keeps
            // the visitor label.
            if (loginType == 1) {
                hintFormat = fragment.getStringResource("bok_string_account_type_normal_text");
            } else if (loginType == 2) {
                hintFormat = fragment.getStringResource("bok_string_account_type_phone_text");
            }

            // The chosen type label and the user name fill the two %s slots of the confirmation
            // question.
            String confirmHint = String.format("是否删除%s:(%s)?", hintFormat, account.getUserName());
            ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(), confirmHint, new DeleteAccountListener(account));
            dialog.show();
        }

        class DeleteAccountListener extends ConfirmDialog.ConfirmDialogListener {

            private final UserEntity account;

            public DeleteAccountListener(UserEntity account) {
                this.account = account;
            }

            @Override
            public void onConfirm(View view) {
                // The stored account is deleted through the view model first, then the same entity
                // is removed from the shared list, and the adapter is refreshed.
                fragment.getViewModel().deleteAccount(account);
                accounts.remove(account);
                fragment.updateAccountList(accounts);
            }
        }
    }

    private BOkBaseLoginViewModel getViewModel() {
        return viewModel;
    }
}
