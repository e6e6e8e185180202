/*
 * Shows the protocol page, which is a title plus a web page, and takes its content from the
 * user-info LiveData of the activity-scoped login view model. Content arrives through the
 * observer: non-null data fills the view, and null data pops the back stack. onStart shrinks the
 * window to a fixed 290 dp height for this page. onDestroyView detaches the observer and restores
 * the window to the login page dimensions.
 */
package com.obmetro.selnelix.in.task.login.protocol;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.legal.ProtocolData;
import com.obmetro.package_.login4.AgreementView;

public class BOkProtocolFragment extends BOkFragment {

    public BOkBaseLoginViewModel loginViewModel;
    public Observer<ProtocolData> protocolObserver;

    /**
     * Turns on JavaScript and DOM storage and turns off zoom support. Text zoom is set to 50,
     * which renders text at half the default 100 percent size.
     */
    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setTextZoom(50);
        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public final void removeObservers() {
        // The observer is null until onCreateView has run, so there is nothing to remove before
        // that.
        if (protocolObserver != null) {
            loginViewModel.getUserInfoData().removeObserver(protocolObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this is the same instance the other login fragments use and
        // call loadUserInfo on.
        loginViewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);

        AgreementView agreementView = new AgreementView(getContext());

        agreementView.backButton.setOnClickListener(v -> {
            ((BOkBaseActivity) getActivity()).getCachedFragmentManager().popBackStack();
        });
        configureWebView(agreementView.agreementWebView);

        // Clears the title so that no stale text shows before the first value arrives.
        agreementView.agreementText.setText("");

        protocolObserver = new Observer<ProtocolData>() {
            @Override
            public void onChanged(ProtocolData data) {
                // Null data closes the page instead of leaving an empty web view.
                if (data != null) {
                    agreementView.agreementText.setText(data.getTitle());
                    agreementView.agreementWebView.loadUrl(data.getUrl());
                } else {
                    ((BOkBaseActivity) getActivity()).getCachedFragmentManager().popBackStack();
                }
            }
        };

        // The lifecycle owner is the activity, not this view, so the observer would outlive the
        // view without the explicit removal in onDestroyView.
        loginViewModel.getUserInfoData().observe(requireActivity(), protocolObserver);

        return agreementView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();

        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        // Width and height are read back from named dimension resources, undoing the height that
        // onStart set.
        layoutParams.width = (int) ResourceUtil2.getDimension2(getContext(),"bok_dimen_login_page_width");
        layoutParams.height = (int) ResourceUtil2.getDimension2(getContext(),"bok_dimen_login_page_height");
        getActivity().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.width = (int) ResourceUtil2.getDimension2(getContext(),"bok_dimen_login_page_width");
        // Width stays at the login page width and only the height becomes 290 dp, converted to
        // pixels.
        layoutParams.height = dpToPx(290);
        getActivity().getWindow().setAttributes(layoutParams);
    }
}
