/*
 * Builds a user-center screen that shares its view model with the host activity and swaps an inner
 * frame between panels by state code. Icon clicks post 101, 102 or 103 to the view model's state
 * LiveData. The observer registered in onViewCreated builds the matching panel and hands it to
 * replaceContent, which records the code in currentState so later clicks can be skipped or
 * redirected. Two text links fetch a document through the view model and open its title and URL in
 * a web dialog. The observer is added per view and removed in onDestroyView.
 */
package com.obmetro.selnelix.in.task.center;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.dialogview.AbstractDialogView;
import com.obmetro.package_.dialogview.PolicyPanelView;
import com.obmetro.package_.dialogview.PolicyDialogView;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.legal.ProtocolData;
import com.obmetro.sdk.dialog.WebDialog;

public class BOkUserCenterFragment extends BOkFragment {
    public BOkUserCenterViewModel viewModel;
    public Observer<Integer> stateObserver;

    public ImageView profileView;
    public ImageView securityView;
    public ImageView bindView;
    public ImageView switchAccountView;

    public TextView nicknameView;
    public TextView emailView;

    public AbstractDialogView contentView;
    // state code of the panel currently shown, -1 when none
    public int currentState = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity rather than the fragment, so the posted state, the loaded profile
        // and boundPhone survive this view being rebuilt and are shared with any other caller in
        // the same activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkUserCenterViewModel.class);
        int orientation = getContext().getResources().getConfiguration().orientation;
        // Portrait gets the panel layout and any other orientation gets the dialog layout; both
        // come from AbstractDialogView, so the getters below work on either.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentView = new PolicyPanelView(getContext());
        } else {
            contentView = new PolicyDialogView(getContext());
        }
        // All four icons and both links share clickListener, which tells them apart by comparing
        // the clicked view with these fields.
        profileView = contentView.getMessagePanel().realNameIcon;
        securityView = contentView.getMessagePanel().accountSafeIcon;
        bindView = contentView.getMessagePanel().changePasswordIcon;
        switchAccountView = contentView.getMessagePanel().logoutIcon;
        nicknameView = contentView.getProtocolLink();
        emailView = contentView.getPrivacyLink();

        profileView.setOnClickListener(clickListener);
        securityView.setOnClickListener(clickListener);
        bindView.setOnClickListener(clickListener);
        switchAccountView.setOnClickListener(clickListener);
        nicknameView.setOnClickListener(clickListener);
        emailView.setOnClickListener(clickListener);

        viewModel.setTitle(getStringResource("bok_string_user_center_text"));

        // Requests the profile only if none is cached; the reply fills boundPhone, which cases 102
        // and 103 below depend on.
        viewModel.loadUserInfo(getActivity());

        contentView.setVisibility(View.VISIBLE);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // The switch unboxes the Integer, so the state must never be null; postState only
                // posts int values. Codes: 101 opens the createRealNameView panel, 102 a
                // phone-bind status panel, 103 the change-password panel.
                switch (state) {
                    case 101: {
                        replaceContent(createRealNameView(contentView.getDialogFrame()), 101);
                        break;
                    }
                    case 102: {
                        // TextUtils.isEmpty treats null and "" alike, so a profile that has not
                        // loaded yet also counts as unbound.
                        if (TextUtils.isEmpty(viewModel.getBoundPhone())) {
                            showStatusView(false, 102);
                        } else {
                            showToast("bok_string_account_safe_success_text");
                            if (AdConfig.isSdkEnabled(getActivity())) {
                                // The success panel is recorded as -1, so currentState stays
                                // "none" and a later security click posts 102 again.
                                showStatusView(true, -1);
                            }
                        }
                        break;
                    }
                    case 103: {
                        // Without a bound phone, 103 falls back to the unbound status panel and
                        // records it as 102. A following bind click then sees 102 and only shows
                        // the tip toast.
                        if (TextUtils.isEmpty(viewModel.getBoundPhone())) {
                            showStatusView(false, 102);
                            showToast("bok_string_account_safe_tip_text");
                        } else {
                            replaceContent(createChangePasswordView(contentView.getDialogFrame(), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Runs only when OrderManager holds a result callback: the
                                    // activity is finished first, then the callback gets a null
                                    // result. Without a callback the click does nothing.
                                    final OrderManager sdk = OrderManager.getInstance();
                                    ResultCallback<Void> cb = sdk.getResultCallback();
                                    if (cb != null) {
                                        getActivity().finish();
                                        cb.onResult(null);
                                    }
                                }
                            }), 103);
                        }
                        break;
                    }
                }
            }
        };
        // Observed with the activity as lifecycle owner, so the observer would outlive this view
        // unless removed. A new observer also receives the last posted state, so a recreated view
        // rebuilds the panel that was last requested.
        viewModel.getStateData().observe(requireActivity(), stateObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stateObserver is only assigned in onViewCreated, so it can still be null here.
        if (stateObserver != null) {
            viewModel.getStateData().removeObserver(stateObserver);
        }
    }

    public final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == profileView) {
                // Posts 101 unless the real-name panel is already showing.
                if (currentState == -1 || currentState != 101) {
                    viewModel.postState(101);
                }
            }

            if (v == securityView) {
                // Ignored while 102 is showing. While 103 is showing, the phone is known to be
                // bound (103 needs it), so the success toast is shown instead of switching panels.
                if (currentState == -1 || currentState != 102) {
                    if (currentState != -1 && currentState == 103) {
                        showToast("bok_string_account_safe_success_text");
                    } else {
                        viewModel.postState(102);
                    }
                }
            }

            if (v == bindView) {
                // While 102 is showing, the tip toast is shown. While 103 is showing, nothing
                // happens. Otherwise 103 is posted.
                if (currentState == -1 || currentState != 102) {
                    if (currentState != -1 && currentState == 103) {

                    } else {
                        viewModel.postState(103);
                    }
                } else {
                    showToast("bok_string_account_safe_tip_text");
                }
            }

            if (v == switchAccountView) {
                // Asks for confirmation with a fixed button label. Confirming takes the same
                // finish-then-callback path as the change-password panel.
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), getStringResource("bok_string_switch_account_tip_text"), "切换", false, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(final View v) {
                        final OrderManager sdk = OrderManager.getInstance();
                        ResultCallback<Void> cb = sdk.getResultCallback();
                        if (cb != null) {
                            getActivity().finish();
                            cb.onResult(null);
                        }
                    }
                });
                dialog.show();
            }

            // The icon checks are independent ifs, but each view matches at most one field, so
            // only one branch acts per click.
            if (v == nicknameView) {
                loadUserInfo();
            } else if (v == emailView) {
                loadAccountInfo();
            }
        }
    };

    /**
     * Fetches the document through loadProtocol and shows it only when the decoded data is
     * non-null. Request errors are toasted by the view model, which never calls this callback's
     * onBundle.
     */
    public final void loadUserInfo() {
        viewModel.loadProtocol(getActivity(), new ResultCallback<ProtocolData>() {
            @Override
            public void onResult(ProtocolData protocolData) {
                if (protocolData != null) {
                    String title = protocolData.getTitle();
                    String url = protocolData.getUrl();
                    displayInfoDialog(title, url);
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
            }
        });
    }

    /**
     * Same flow as loadUserInfo, but fetches the document from loadPolicy.
     */
    public final void loadAccountInfo() {
        viewModel.loadPolicy(getActivity(), new ResultCallback<ProtocolData>() {
            @Override
            public void onResult(ProtocolData protocolData) {
                if (protocolData != null) {
                    String title = protocolData.getTitle();
                    String url = protocolData.getUrl();
                    displayInfoDialog(title, url);
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
            }
        });
    }

    public final void displayInfoDialog(String title, String url) {
        // Builds a new dialog on every call, so repeated taps open separate dialogs.
        WebDialog dialog = new WebDialog(getActivity(), title, url);
        dialog.show();
    }

    public final void showStatusView(boolean success, int state) {
        // The panel's button clears the frame and resets currentState to -1, so every icon acts
        // again afterwards.
        BaseFormView view = createPhoneBindView(contentView.getDialogFrame(), success, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.getDialogFrame() != null) {
                    contentView.getDialogFrame().removeAllViews();
                    currentState = -1;
                }
            }
        });
        replaceContent(view, state);
    }

    public final void replaceContent(BaseFormView view, int state) {
        // If the frame is missing, nothing is shown and currentState keeps its old value.
        if (contentView.getDialogFrame() != null) {
            contentView.getDialogFrame().removeAllViews();

            // beginDelayedTransition must run before the views change so the removal and addition
            // animate as one transition.
            TransitionManager.beginDelayedTransition(contentView.getDialogFrame());
            contentView.getDialogFrame().addView(view);

            currentState = state;
        }
    }
}
