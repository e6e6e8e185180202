/*
 * Full-screen login dialog that swaps between login, account login, code login, phone register,
 * account register and terms layouts. Each layout is created on first display, kept in a field and
 * re-initialised each time it is shown. The layouts receive this dialog, and the flow ends through
 * callbackOnCancel or callbackOnSuccess, which notify the callback, if set, and dismiss. The back
 * key handles one secondary layout at a time, and clearing its field makes the next display build
 * that layout anew.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.login.OkAccountLoginLayout;
import com.obmetro.sdk.view.login.OkAccountRegisterLayout;
import com.obmetro.sdk.view.login.OkCodeLoginLayout;
import com.obmetro.sdk.view.login.OkLoginLayout;
import com.obmetro.sdk.view.login.OkPhoneRegisterLayout;
import com.obmetro.sdk.view.login.OkTermsLayout;

/**
 * sdk登陆dialog
 *
 */
public class OkLoginDialog extends OkBaseDialog {

    private Activity mAct;
    private OkCallback<ResponseLoginData> mCallback;
    private OkLoginLayout mR2LoginLayout;
    private OkAccountLoginLayout mR2AccountLoginLayout;
    private OkCodeLoginLayout okCodeLoginLayout;
    private OkPhoneRegisterLayout mR2PhoneRegisterLayout;
    private OkAccountRegisterLayout mR2AccountRegisterLayout;
    private OkTermsLayout mR2TermsLayout;

    public OkLoginDialog(Activity act, OkCallback<ResponseLoginData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        this.mCallback = callback;
        init();
    }

    /**
     * Starts on account login only when DataCacheHandler.isLoginOpen() is true and the platform
     * from MetadataHelper equals "tencent"; every other case opens the main login with an empty
     * username.
     */
    private void init() {
        if (DataCacheHandler.isLoginOpen()) {
            String platform = MetadataHelper.getOKPlatform(mAct);
            if (platform.equals("tencent")) {
                displayR2AccountLogin();
            } else {
                displayR2Login("");
            }
        } else {
            displayR2Login("");
        }
    }

    public void callbackOnCancel() {
        if (mCallback != null) {
            mCallback.onFail(OkConstants.CANCEL_ERROR);
        }
        OkLoginDialog.this.dismiss();
    }

    public void callbackOnSuccess(ResponseLoginData loginData) {
        if (mCallback != null) {
            mCallback.onSuccess(loginData);
        }
        OkLoginDialog.this.dismiss();
    }

    public void displayCodeLogin(){
        if (okCodeLoginLayout == null) {
            okCodeLoginLayout = new OkCodeLoginLayout(this, mAct);
        }
        okCodeLoginLayout.init();
    }

    public void displayR2AccountLogin() {
        if (mR2AccountLoginLayout == null) {
            mR2AccountLoginLayout = new OkAccountLoginLayout(this, mAct);
        }
        mR2AccountLoginLayout.init();
    }

    public void displayR2AccountRegister(String username) {
        if (mR2AccountRegisterLayout == null) {
            mR2AccountRegisterLayout = new OkAccountRegisterLayout(this, mAct, username);
        }
        mR2AccountRegisterLayout.init();
    }

    /**
     * The username is filled from the argument, and the populated password is reset to an empty
     * string on every call.
     */
    public void displayR2Login(String username) {
        if(mR2LoginLayout == null) {
            mR2LoginLayout = new OkLoginLayout(this, mAct);
        }
        mR2LoginLayout.setPopulatedUsername(username);
        mR2LoginLayout.setPopulatedPassword("");
        mR2LoginLayout.init();
    }

    public void displayR2PhoneRegister() {
        if (mR2PhoneRegisterLayout == null) {
            mR2PhoneRegisterLayout = new OkPhoneRegisterLayout(this, mAct);
        }
        mR2PhoneRegisterLayout.init();
    }

    /**
     * The flag is set before init and startUp so both run with the newly requested flag.
     */
    public void displayR2Terms(String flag) {
        if (mR2TermsLayout == null) {
            mR2TermsLayout = new OkTermsLayout(this, mAct);
        }
        mR2TermsLayout.setFlag(flag);
        mR2TermsLayout.init();
        mR2TermsLayout.startUp();
    }

    @Override
    public void onBackPressed() {
        // Checks the layouts in a fixed order (terms, account register, phone register, code
        // login, account login) and calls onBack only on the first non-null one, then clears that
        // field. For example, with both terms and account register created, the first back press
        // handles terms and the second handles register. The main login layout is not in this
        // chain, so back with only it created does nothing.
        OkLogger.log(" =====================  onBackPressed =========================");
        if (mR2TermsLayout!=null) {
            mR2TermsLayout.onBack();
            mR2TermsLayout = null;
        } else if (mR2AccountRegisterLayout!=null) {
            mR2AccountRegisterLayout.onBack();
            mR2AccountRegisterLayout = null;
        } else if (mR2PhoneRegisterLayout!=null) {
            mR2PhoneRegisterLayout.onBack();
            mR2PhoneRegisterLayout = null;
        } else if (okCodeLoginLayout!=null){
            okCodeLoginLayout.onBack();
            okCodeLoginLayout = null;
        }else if (mR2AccountLoginLayout!=null) {
            mR2AccountLoginLayout.onBack();
            mR2AccountLoginLayout = null;
        }
    }
}
