/*
 * Builds the real-name verification page and wires it to the activity-scoped
 * BOkUserCenterViewModel. The account LiveData fills and locks the form when the status state is
 * 0. The button checks both inputs before calling login, and refreshAccount starts the account
 * load. The verified LiveData then sets what closing does: either finish and notify OrderManager's
 * callback, or finish and run BOkBaseActivity's pending listener.
 */
package com.obmetro.selnelix.in.task.realname;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.selnelix.in.task.center.BOkUserCenterViewModel;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.dialog.RealNamePageView;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.user.RealNameStatus;

/**
 * 实名认证
 */
public class BOkRealNameFragment extends BOkFragment {
    public BOkUserCenterViewModel userCenterViewModel2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the activity, so setTitle and both LiveData streams are shared with anything
        // else in that activity using this model.
        userCenterViewModel2 = ViewModelProviders.of(requireActivity()).get(BOkUserCenterViewModel.class);
        RealNamePageView pageView = new RealNamePageView(getContext());
        userCenterViewModel2.setTitle(getStringResource("bok_string_real_name_verify_text"));
        // The activity is the lifecycle owner, so this observer lives as long as the activity, not
        // as long as this view.
        userCenterViewModel2.getAccountLiveData().observe(requireActivity(), new Observer<RealNameStatus>() {
            @Override
            public void onChanged(RealNameStatus status) {
                // With state 0 the saved name and ID card are shown read-only and the button is
                // disabled; a null status or any other state leaves the form editable. The page
                // becomes visible in every case.
                if (status != null && status.getState() == 0) {
                    pageView.nameInput.setText(status.getRealName());
                    pageView.nameInput.setEnabled(false);
                    pageView.idCardInput.setText(status.getIdCard());
                    pageView.idCardInput.setEnabled(false);
                    pageView.verifyButton.setEnabled(false);
                }
                pageView.setVisibility(View.VISIBLE);
            }
        });
        pageView.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so whitespace-only text counts as empty. The name is checked
                // first, and each empty field shows its own toast and stops the click.
                String trim = pageView.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.showResourceToast(getActivity(), "bok_string_input_real_name_text");
                    return;
                }
                String trim1 = pageView.idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(trim1)) {
                    ToastUtils.showResourceToast(getActivity(), "bok_string_input_id_card_text");
                    return;
                }
                userCenterViewModel2.login(getActivity(), trim, trim1);
            }
        });
        // Runs after the account observer is registered, so the status this refresh delivers
        // reaches the form.
        userCenterViewModel2.refreshAccount(getActivity());

        userCenterViewModel2.getVerifiedData().observe(requireActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // When verified, closing finishes the activity and passes null to OrderManager's
                // callback, but only if that callback is set; without one the click does nothing.
                if (aBoolean) {
                    pageView.closeButton.setVisibility(View.VISIBLE);
                    pageView.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ResultCallback<Void> callback = OrderManager.getInstance().getResultCallback();
                            if (callback != null) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                callback.onResult(null);
                            }
                        }
                    });
                } else {
                    // When not verified, closing always finishes the activity, then calls the
                    // static pendingSuccessListener with a null view if one is set.
                    pageView.closeButton.setVisibility(View.VISIBLE);
                    pageView.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                            View.OnClickListener onClickListener = BOkBaseActivity.pendingSuccessListener;
                            if (onClickListener != null) {
                                onClickListener.onClick(null);
                            }
                        }
                    });
                }
            }
        });
        return pageView;
    }
}
