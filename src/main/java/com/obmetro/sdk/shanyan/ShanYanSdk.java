/*
 * Wraps OneKeySignIn for one-key login. initSYSDK starts the sign-in SDK with the app id and key
 * and only logs the result code. initListener keeps the activity. doFreeLogin asks for a token and
 * passes the phone and token to the presenter. The activity is the only state shared between
 * calls, so initListener has to run before a refusal can be shown to the player.
 */
package com.obmetro.sdk.shanyan;

import android.app.Activity;
import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeySignIn;
import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ToastUtil;

/**
 * One-key login through the carrier's sign-in SDK. OkLoginLayout loads this class by reflection
 * and calls initSYSDK, initListener and doFreeLogin; the token goes to the free login, so the
 * answer ends in the login dialog's callback like the other ways.
 */
public class ShanYanSdk {

    private Activity mActivity;

    public void initSYSDK(Context context, String appId, String appKey) {
        int code = OneKeySignIn.init(appId, appKey);
        OkLogger.d("一键登录初始化 code = " + code);
    }

    /**
     * A refused one-key login is told to the player and the login dialog stays open for the other
     * ways.
     */
    public void initListener(Activity activity, OkLoginDialog dialog) {
        // Only the activity is kept here; doFreeLogin's refusal callback uses it for its toast.
        mActivity = activity;
    }

    public void doFreeLogin(final OkLoginPresent present) {
        OneKeySignIn.getToken(new OneKeySignIn.Listener() {
            @Override
            public void onToken(String phone, String token) {
                // The phone and token go to the presenter unchanged; the login answer then comes
                // back through the presenter, not through this class.
                present.freeLogin(phone, token);
            }

            @Override
            public void onRefuse(int code, String msg) {
                OkLogger.d("一键登录失败 " + code + " : " + msg);
                // mActivity is set only by initListener, so a refusal that comes before that call
                // is logged but shows no toast.
                if (mActivity != null) {
                    ToastUtil.showRawMsg(mActivity, msg);
                }
            }
        });
    }
}
