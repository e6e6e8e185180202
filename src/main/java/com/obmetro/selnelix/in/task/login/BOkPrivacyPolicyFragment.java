/*
 * Shows the privacy policy as a title and a web view, both filled from protocol data fetched
 * through the activity-scoped login view model, with a back button that pops the fragment back
 * stack. While this fragment is started, the activity window uses the login page width and a fixed
 * height of 290dp. When its view is destroyed, the window goes back to the login page width and
 * height.
 */
package com.obmetro.selnelix.in.task.login;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkFragment;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.legal.ProtocolData;
import com.obmetro.package_.login4.AgreementView;
import com.obmetro.package_.pay3.ResultCallback;

public class BOkPrivacyPolicyFragment extends BOkFragment {

    public BOkBaseLoginViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkBaseLoginViewModel.class);

        AgreementView agreementView = new AgreementView(getContext());
        agreementView.backButton.setOnClickListener(v -> {
            BOkBaseActivity currentActivity = (BOkBaseActivity) getActivity();
            // Back uses the activity's cached fragment manager, which returns to the fragment
            // below this one on the back stack.
            currentActivity.getCachedFragmentManager().popBackStack();
        });

        configureWebView(agreementView.agreementWebView);
        // The title is cleared until the fetched data arrives.
        agreementView.agreementText.setText("");
        viewModel.fetchUserInfo(getActivity(), new ResultCallback<ProtocolData>() {
            @Override
            public void onResult(ProtocolData result) {
                // A null result leaves the title empty and the web view blank, and the onBundle
                // path does nothing here.
                if (result != null) {
                    String title = result.getTitle();
                    String url = result.getUrl();
                    agreementView.agreementText.setText(title);
                    agreementView.agreementWebView.loadUrl(url);
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
            }
        });

        return agreementView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores both dimensions to the login page size, undoing the 290dp height set in
        // onStart.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
        params.height = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
        window.setAttributes(params);

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // 设置参数
        params.width = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
        // The width matches the login page, and the height is fixed at 290dp, converted to pixels
        // by dpToPx.
        params.height = dpToPx(290);
        window.setAttributes(params);
    }

    /**
     * Prepares the web view before any URL is loaded: JavaScript and DOM storage on, zoom off,
     * text at 50 percent of its normal size, and no hardware or software layer.
     */
    public final void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 启用JavaScript
        settings.setSupportZoom(false);    // 禁用缩放

        // 设置文本缩放比例
        settings.setTextZoom(50);

        settings.setDomStorageEnabled(true);  // 启用 DOM Storage

        webView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

}
