/*
 * Shows the terms page inside the login dialog. initView sets the dialog's layout and finds its
 * WebView and back image. startUp asks TermsPresent for the terms, and onPresentSuccess loads the
 * returned URL into the WebView. The back image, or onBack, returns to the login or register
 * screen that mFlag names; setFlag must be called before back is pressed.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.AnnouncementResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.login.TermsPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.view.OkBaseLayout;

public class OkTermsLayout extends OkBaseLayout {

    /**
     * Hosts the content view; every view lookup and every back navigation goes through this
     * dialog.
     */
    private OkLoginDialog mR2Dialog;
    private WebView mWebView;
    private ImageView mBackIv;

    private TermsPresent mMrTermsPresent;

    private int mLayoutId;
    private int mWebViewId;
    private int mBackId;
    /**
     * Screen to return to: null or empty means the main login screen, and any value other than the
     * three known ones makes back do nothing.
     */
    private String mFlag;

    public OkTermsLayout(OkLoginDialog r2Dialog, Activity gameAct) {
        super(gameAct);
        this.mR2Dialog = r2Dialog;
    }

    @Override
    protected void initPresenter() {
        mMrTermsPresent = new TermsPresent(mCtx);
        mMrTermsPresent.attachView(this);
    }

    @Override
    protected void initView() {
        // A zero id means not yet resolved, so each name lookup runs only on the first initView
        // and later calls reuse the cached id.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_term");
        }
        mR2Dialog.setContentView(mLayoutId);

        if (mWebViewId == 0) {
            mWebViewId = ResourceUtil.getIdIdentifier(mCtx, "ok_term_content_wv");
        }
        mWebView = (WebView) mR2Dialog.findViewById(mWebViewId);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_title_back_img");
        }
        mBackIv = (ImageView) mR2Dialog.findViewById(mBackId);
        mBackIv.setOnClickListener(this);
        // Color 0 is fully transparent, so the dialog's own background shows behind the page.
        mWebView.setBackgroundColor(0);
    }

    /**
     * Same dispatch as the back image in onClick, but a null dialog makes this a no-op, while
     * onClick has no such check.
     */
    public void onBack() {
        if (mR2Dialog != null) {
            if (TextUtils.isEmpty(mFlag)) {
                // An empty flag goes back to the main login screen with an empty argument.
                mR2Dialog.displayR2Login("");
            } else if ("code_phone".equals(mFlag)) {
                mR2Dialog.displayCodeLogin();
            } else if ("phone_register".equals(mFlag)) {
                mR2Dialog.displayR2PhoneRegister();
            } else if ("account_register".equals(mFlag)) {
                mR2Dialog.displayR2AccountRegister("account_register");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mBackIv == v) {
            if (TextUtils.isEmpty(mFlag)) {
                mR2Dialog.displayR2Login("");
            } else if ("code_phone".equals(mFlag)) {
                mR2Dialog.displayCodeLogin();
            } else if ("phone_register".equals(mFlag)) {
                mR2Dialog.displayR2PhoneRegister();
            } else if ("account_register".equals(mFlag)) {
                mR2Dialog.displayR2AccountRegister("account_register");
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancelling the loading dialog cancels the presenter task with code 1.
        mMrTermsPresent.cancelTask(1);
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData responseData) {
        // The cast assumes the terms request answers with an AnnouncementResponse; requestCode is
        // not checked.
        String url = ((AnnouncementResponse) responseData).getUrl();
        // When the cache reports the subject hidden, the server URL is replaced by a fixed terms
        // page.
        if (DataCacheHandler.isHideSubject()) {
            url = "https://ldp.sdk.example/terms/terms_of_service2.html";
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onPresentError(int requestCode, OkError okError) {
    }

    /**
     * Needs initPresenter to have run first, since it uses mMrTermsPresent; the answer arrives in
     * onPresentSuccess.
     */
    public void startUp() {
        OkLogger.d("OkTermsLayout startUp() is called");
        mMrTermsPresent.requestTerms();
    }

    /**
     * Read only when back is pressed, so it can be set any time before that.
     */
    public void setFlag(String flag) {
        mFlag = flag;
    }
}
