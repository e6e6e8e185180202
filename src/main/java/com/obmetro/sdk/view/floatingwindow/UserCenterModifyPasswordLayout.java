/*
 * Builds the floating dialog's password change page for an already bound phone. The phone comes
 * from the constructor and is shown in a view that is not edited here. Tapping fetch-code sends
 * that phone to FindPwdPresent; a REQUIRE_CODE success starts a 30-second countdown that disables
 * the fetch button. Tapping reset checks the code and password locally and then submits all three.
 * A FIND_PWD success clears the inputs and returns to the mine page. Errors become toasts chosen
 * by error code.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.login.FindPwdPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkTextView;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterModifyPasswordLayout extends OkBaseLayout {

    private boolean isSaving;

    private int mLayoutId;

    private View mLayoutView;

    private View mBack;
    private int mTitleBackId;

    private OkTextView mPhoneR2EtView;
    private int mPhoneId;

    private EditText mCodeR2EtView;
    private int mCodeId;

    private EditText mPwdR2EtView;
    private int mPwdId;

    private TextView mFetchCode;
    private int mFetchCodeId;

    private Button mResetPwdBtn;
    private int mResetPwdId;

    private FindPwdPresent mMrFindPwdPresent;

    /**
     * onPresentSuccess compares requestId against these two values to tell a code request from a
     * password change.
     */
    public static final int REQUIRE_CODE = 11;
    public static final int FIND_PWD = 12;
    private int currentTask;

    private OkUserCenterDialog okUserCenterDialog;

    private String bindedPhoneNum;
    /**
     * The phone passed here is displayed, and every request later reads it back from that view,
     * trimmed.
     */
    public UserCenterModifyPasswordLayout(Activity activity,OkUserCenterDialog dialog,String phone) {
        super(activity);
        this.okUserCenterDialog = dialog;
        this.bindedPhoneNum = phone;
    }

    @Override
    protected void initPresenter() {
        if (mMrFindPwdPresent == null) {
            mMrFindPwdPresent = new FindPwdPresent(mCtx);
        }
        mMrFindPwdPresent.attachView(this);
    }

    @Override
    protected void initView() {
        OkLogger.d("findpwdLayout begin");

        isSaving = false;

        // Zero means not resolved yet; each id is looked up once and reused on later initView
        // calls, as is the inflated view below.
        if (mLayoutId == 0) {
            OkLogger.d("findpwdLayout called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_modify_password");
        }

        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
      
         okUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_password_back");
        }

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_pwd_phone_et");
        }

        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_pwd_code_et");
        }

        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_pwd_resetpwd_et");
        }

        if (mResetPwdId == 0) {
            mResetPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_pwd_reset_btn");
        }

        if (mFetchCodeId == 0) {
            mFetchCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_user_center_modify_password_fetch_code");
        }

        mBack = (View)mLayoutView.findViewById(mTitleBackId);

        mPhoneR2EtView = (OkTextView) mLayoutView.findViewById(mPhoneId);
        mCodeR2EtView = (EditText) mLayoutView.findViewById(mCodeId);
        mPwdR2EtView = (EditText) mLayoutView.findViewById(mPwdId);
        mResetPwdBtn = (Button) mLayoutView.findViewById(mResetPwdId);
        mFetchCode = (TextView) mLayoutView.findViewById(mFetchCodeId);
        // The displayed phone is also the account source for requireCode and findPwd.
        mPhoneR2EtView.setContentText(bindedPhoneNum);
        
        mBack.setOnClickListener(this);
        mFetchCode.setOnClickListener(this);
        mResetPwdBtn.setOnClickListener(this);
        restoreState();
    }

    @Override
    public void onClick(View v) {

        if (mResetPwdBtn == v) {

            findPwd();
        } else if (mBack == v) {
        	okUserCenterDialog.showMine();
        } else if (mFetchCode == v) {

            requireCode();
        }
    }

    /**
     * 点击找回密码按钮
     */
    private void findPwd() {

        OkLogger.d("findPwd() is called");
        // Both checks run before their results are combined, so an empty code and an empty
        // password each show a toast, code first, and no request is sent.
        boolean isCodeRight = checkCode();
        boolean isPwdRight = checkPwd();

        if (isCodeRight && isPwdRight) {

            OkLogger.d("begin to find pwd");

            currentTask = FIND_PWD;
            String account = mPhoneR2EtView.getContentText().trim();
            String code = mCodeR2EtView.getText().toString().trim();
            String pwd = mPwdR2EtView.getText().toString().trim();
            mMrFindPwdPresent.findPassword(account, code, pwd);
        }
    }

    /**
     * 获取验证码倒计时
     */
    private int start = 30;
    private int current;
    /**
     * Bound to the main looper so the Timer's background thread can hand view updates to the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs with no delay and a 1000 ms period. Ticks at 0 to 29 seconds show "30s" down to "1s"
     * with the button disabled. The tick at 30 seconds finds current at 0, cancels the timer and
     * restores the button's text and background.
     */
    private void startCountDownTask() {
        Timer t = new Timer();
        current = start;

        t.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (current == 0) {
                            // stop
                            t.cancel();
                            mFetchCode.setEnabled(true);
                            mFetchCode.setText(mCtx.getResources().getString(
                                    ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));
                            mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "ok_code_btn_bg"));
                        } else {
                            mFetchCode.setEnabled(false);
                            mFetchCode.setText(current + "s");
                            mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "ok_ui_shape_fetch_code_unable"));
                            current--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * No local check is made on the account; an empty phone is sent as is.
     */
    private void requireCode() {
        // get code
        OkLogger.d("require code");
        OkLogger.d("begin to require code");
        String account = mPhoneR2EtView.getContentText().trim();
        currentTask = REQUIRE_CODE;
        mMrFindPwdPresent.requireCode(account);
    }

    /**
     * Button返回事件
     */
    public void onBack() {
        // Returns to the mine page; the null check lets it be called safely on a layout built
        // without a dialog.
        if(okUserCenterDialog != null){
        	okUserCenterDialog.showMine();
        }
    }

    /**
     * 检查密码
     */
    private boolean checkPwd() {
        boolean flag = false;

        String pwd = mPwdR2EtView.getText().toString().trim();

        // Empty input and a pattern mismatch show different toasts; only input passing
        // RegExpUtil.matchPwd returns true.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mCtx, "ok_err_password_empty");
        } else if (!RegExpUtil.matchPwd(pwd)) {
            ToastUtil.show(mCtx, "ok_err_password_format");
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * 检查验证码
     */
    private boolean checkCode() {
        boolean flag = false;

        String code = mCodeR2EtView.getText().toString().trim();

        // Only checks that the trimmed code is non-empty, e.g. "  " fails and "1" passes; the
        // server validates the format.
        if (!"".equals(code)) {
            flag = true;
        } else {
            ToastUtil.show(mCtx, "ok_err_code_empty");
        }

        return flag;
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {
        OkLogger.d("FIND PWD PRESENT SUCCESS");

        // 获取验证码成功
        if (REQUIRE_CODE == requestId) {
            OkLogger.d("require code success");
            // The countdown starts only after the server accepts the code request, so a failed
            // request leaves the button enabled.
            startCountDownTask();
        }
        // 找回密码成功
        else if (FIND_PWD == requestId) {
            OkLogger.d("find pwd success");
            // Inputs are cleared before leaving, so if this cached view is shown again it opens
            // blank.
            mCodeR2EtView.setText("");
            mPwdR2EtView.setText("");

            saveState();
            okUserCenterDialog.showMine();
            ToastUtil.showRawMsg(okUserCenterDialog.getContext(), "密码修改成功");
        }

    }

    @Override
    public void onPresentError(int requestId, OkError error) {
        OkLogger.d("find pwd error, error = " + error);
        int errCode = error.getCode();

        // 105, 1001 and -3000 map to the password-format, code and network toasts; -3001 shows
        // nothing. Any other error shows "code : message", e.g. 42 with "fail" gives "42 : fail".
        if (105 == errCode) {
            ToastUtil.show(mCtx, "ok_err_password_format");
        } else if (1001 == errCode) {
            ToastUtil.show(mCtx, "ok_err_code");
        } else if (-3000 == errCode) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == errCode) {
            // do nothing
        } else {
            ToastUtil.showRawMsg(mCtx, error.getCode()+" : " + error.getMsg());
        }
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {
        // Set only after a successful change; initView sets it back to false.
        isSaving = true;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

}
