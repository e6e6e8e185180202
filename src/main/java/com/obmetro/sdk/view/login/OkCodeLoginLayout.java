/*
 * Drives the phone-number and SMS-code login screen shown inside an OkLoginDialog. initView puts
 * the layout into the dialog, finds the views and registers this object as their listener. Clicks
 * then validate input and send requests to an OkLoginPresent, recording the request type in
 * currentTask. The presenter reports back through onPresentSuccess and onPresentError: a sent code
 * starts a resend countdown, and a finished login goes to the dialog's callbackOnSuccess. The back
 * image and onBack both call displayR2Login with the remembered phone or username.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.EditTextUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkTermView;

import java.util.Timer;
import java.util.TimerTask;

/*********************************************************
 * packageName: com.obmetro.sdk.view.login
 */
public class OkCodeLoginLayout extends OkBaseLayout implements
        OkTermView.OnClickTermListener {

    private OkLoginDialog okLoginDialog;
    private boolean isSaving;
    /**
     * Seconds left in the resend countdown; set to start whenever startCountDownTask runs and
     * lowered by one on each tick.
     */
    private int current;
    /**
     * Task id of the last request sent (OkLoginLayout.REQUIRE_CODE or FREE_LOGIN), used to cancel
     * it when the loading dialog is cancelled; it stays 0 until a request is made.
     */
    private int currentTask;
    /**
     * Length of the resend countdown in seconds.
     */
    private int start = 30;
    /**
     * Saved phone if one exists, otherwise the saved username; handed back to the dialog when
     * leaving this screen.
     */
    private String populatedUsername;

    /**
     * Ids are resolved by resource name once and cached here; 0 means not yet resolved.
     */
    private int mLayoutId;
    private int mBackId;
    private int mPhoneId;
    private int mCodeId;
    private int mTermId;
    private int mLoginBtnId;
    private int mFetchCodeId;

    private ImageView mBackImage;
    private EditText mPhoneR2EtView;
    private EditText mCodeR2EtView;
    private OkTermView mOkTermView;
    private Button mLoginBtn;
    private TextView mFetchCode;

    private OkLoginPresent mMrLoginPresent;
    private Handler mHandler;


    public OkCodeLoginLayout(OkLoginDialog dialog, Activity act) {
        super(act);
        this.okLoginDialog = dialog;
        // Bound to the main looper so the countdown, which ticks on a Timer thread, can change
        // views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        String phone = SharedPreferenceUtil.getPhone(act);
        if (TextUtils.isEmpty(phone)) {
            populatedUsername = SharedPreferenceUtil.getUsername(act
                    .getApplicationContext());
        } else {
            populatedUsername = phone;
        }
    }

    // 判断验证码
    private boolean checkCode() {
        boolean result = false;
        // The input is trimmed, so a code of only spaces counts as empty and gets the empty-code
        // toast.
        String code = mCodeR2EtView.getText().toString().trim();
        if (!"".equals(code)) {
            result = true;
        }
        if (!result) {
            ToastUtil.show(mCtx, "ok_err_code_empty");
        }
        return result;
    }

    // 判断手机号码
    private boolean checkPhone() {
        boolean result = false;
        String phone = mPhoneR2EtView.getText().toString().trim();
        // Empty input is caught before the RegExpUtil format check, so the user sees exactly one
        // message per attempt.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(mCtx, "ok_err_phone_empty");
        } else if (RegExpUtil.matchPhonenumber(phone)) {
            result = true;
        } else {
            ToastUtil.show(mCtx, "ok_err_phone_format");
        }
        return result;
    }

    /**
     * Login needs a valid phone, a non-empty code and a ticked term box; each failed check shows
     * its own toast and nothing is sent.
     */
    private void doCodeLogin() {
        boolean checkPhoneNumber = checkPhone();
        if (checkPhoneNumber) {
            boolean checkCode = checkCode();
            if (checkCode) {
                if (!mOkTermView.isChecked()) {
                    ToastUtil.show(mGameAct, "ok_term_no_agree");
                }
                if (checkPhoneNumber && checkCode && mOkTermView.isChecked()) {
                    OkLogger.d("R2 msg code login begin");
                    // currentTask is set before the request so that cancelling the loading dialog
                    // cancels this login.
                    currentTask = OkLoginLayout.FREE_LOGIN;
                    String phone = mPhoneR2EtView.getText().toString()
                            .trim();
                    String code = mCodeR2EtView.getText().toString().trim();
                    mMrLoginPresent.freeLogin(phone, code);
                }
            }
        }
    }

    private void requireCode() {
        OkLogger.d("require code");
        boolean cp = checkPhone();
        if (cp) {
            String phone = mPhoneR2EtView.getText().toString().trim();
            OkLogger.d("begin to require code");
            // Recorded so that onPresentSuccess starts the countdown and a cancel targets the code
            // request.
            this.currentTask = OkLoginLayout.REQUIRE_CODE;
            mMrLoginPresent.doRequireCode(phone);
        }
    }

    /*
     * 设置输入框点击回车事件时不起作用
     */
    private void setOnEnterKeyUnable(EditText edittext) {
        EditTextUtil.disableEnterKey(edittext);
    }

    /**
     * Ticks every 1000 ms with no initial delay. With start = 30, the first tick disables the
     * button and shows "30s", later ticks show 29s down to 1s, and the 31st tick, about 30 seconds
     * in, finds current == 0, cancels the timer and restores the button's text, background and
     * enabled state.
     */
    private void startCountDownTask() {
        Timer timer = new Timer();
        current = start;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on the Timer's background thread, so every view change is posted
                // to mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == 0) {
                            timer.cancel();
                            mFetchCode.setEnabled(true);
                            mFetchCode.setText(mCtx
                                    .getResources()
                                    .getString(
                                            ResourceUtil
                                                    .getStringIdentifer(
                                                            mCtx,
                                                            "ok_register_getcode")));
                            int fetchCodeBg = ResourceUtil
                                    .getDrawableIdentifer(mCtx,
                                            "ok_code_btn_bg");
                            mFetchCode.setBackgroundResource(fetchCodeBg);
                        } else {
                            mFetchCode.setEnabled(false);
                            mFetchCode.setText(current + "s");
                            mFetchCode.setBackgroundResource(ResourceUtil
                                    .getDrawableIdentifer(
                                            mCtx,
                                            "ok_ui_shape_fetch_code_unable"));
                            current--;
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reused, while attachView runs on every call so that
        // results come back to this layout.
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new OkLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    protected void initView() {
        OkLogger.d("CodeLoginLayout begin init");
        OkLogger.d("current thread = " + Thread.currentThread().getId());

        isSaving = false;

        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx,
                    "ok_code_login_layout");
        }
        // setContentView replaces the dialog's content, so the views below are looked up again
        // each time initView runs; only the ids are cached.
        okLoginDialog.setContentView(mLayoutId);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_title_back_img");
        }

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx,
                    "ok_phone_login_phone_et");
        }

        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx,
                    "ok_phone_login_code_et");
        }

        if (mTermId == 0) {
            mTermId = ResourceUtil.getIdIdentifier(mCtx, "ok_code_login_term");
        }

        if (mLoginBtnId == 0) {
            mLoginBtnId = ResourceUtil.getIdIdentifier(mCtx, "ok_code_login_btn");
        }

        if (mFetchCodeId == 0) {
            mFetchCodeId = ResourceUtil.getIdIdentifier(mCtx,
                    "ok_phone_login_fetch_code");
        }

        mBackImage = (ImageView) okLoginDialog.findViewById(mBackId);
        mPhoneR2EtView = (EditText) okLoginDialog.findViewById(mPhoneId);
        mCodeR2EtView = (EditText) okLoginDialog.findViewById(mCodeId);
        mOkTermView = (OkTermView) okLoginDialog.findViewById(mTermId);
        mLoginBtn = (Button) okLoginDialog.findViewById(mLoginBtnId);
        mFetchCode = (TextView) okLoginDialog.findViewById(mFetchCodeId);

        // The Enter key is disabled on both input fields through EditTextUtil.
        setOnEnterKeyUnable(mPhoneR2EtView);
        setOnEnterKeyUnable(mCodeR2EtView);

        mOkTermView.setOnClickTermListener(this);
        mBackImage.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mFetchCode.setOnClickListener(this);
        restoreState();
    }

    public void onBack() {
        if (okLoginDialog != null) {
            okLoginDialog.displayR2Login(populatedUsername);
        }
    }

    @Override
    public void onChecked(View view, boolean checked) {

    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference against those found in the latest initView.
        if (view == mLoginBtn) {
            doCodeLogin();
        } else if (view == mBackImage) {
            okLoginDialog.displayR2Login(populatedUsername);
        } else if (view == mFetchCode) {
            requireCode();
        }
    }

    @Override
    public void onClickTerm(View view) {
        // saveState runs before the dialog switches to its terms screen, which receives
        // "code_phone".
        saveState();
        okLoginDialog.displayR2Terms("code_phone");
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels whichever request was sent last; before any request currentTask is still 0.
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int taskId, OkError error) {
        OkLogger.d("code login error, error = " + error);
        int code = error.getCode();
        // Listed codes map to string resources shown by ToastUtil, and -3001 shows nothing; any
        // other code shows the raw text, so code 500 with message "busy" gives "500 : busy".
        if (102 == code) {
            ToastUtil.show(mCtx, "ok_err_phone_format");
        } else if (121 == code) {
            ToastUtil.show(mCtx, "ok_err_code_send_multi");
        } else if (1001 == code) {
            ToastUtil.show(mCtx, "ok_err_code");
        }

        else if (-3000 == code) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 != code) {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData tData) {
        // A successful code request starts the countdown, and a successful login passes the
        // response, cast to ResponseLoginData, to the dialog; other task ids are ignored.
        if (OkLoginLayout.REQUIRE_CODE == taskId) {
            OkLogger.d("require code success");
            startCountDownTask();
        } else if (OkLoginLayout.FREE_LOGIN == taskId) {
            OkLogger.d("code login success");
            okLoginDialog.callbackOnSuccess((ResponseLoginData) tData);
        }
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void saveState() {
        isSaving = true;
    }
}
