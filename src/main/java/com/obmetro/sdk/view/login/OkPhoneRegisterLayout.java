/*
 * Drives a phone-number registration screen shown inside a login dialog. initView inflates the
 * layout into the dialog, finds each widget by resource name, wires the listeners and then calls
 * restoreState. The per-field State objects outlive a single inflation, so typed input survives
 * switching to the terms, login or account-register screens and back. Field checks write the
 * content and an error resource name into those State objects and redisplay them. Requesting a
 * code or registering records currentTask and hands the inputs to PhoneRegisterPresent. Its
 * callbacks start a 30-tick countdown through the main-thread Handler, pass login data back to the
 * dialog, or map error codes to field errors or toasts.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.PhoneRegisterPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditPasswordView;
import com.obmetro.sdk.widget.OkEditTextView;
import com.obmetro.sdk.widget.OkTermView;
import com.obmetro.sdk.widget.OkTitleView;

import java.util.Timer;
import java.util.TimerTask;

/*************************************************
 * 描 述: 手机注册
 *************************************************/
public class OkPhoneRegisterLayout extends OkBaseLayout implements OkEditTextView.OnEtClickListener, OkEditTextView.OnEtFocusChangeListener, OkTermView.OnClickTermListener, OkTitleView.OnBackListener {

    //task type
    public static final int REQUIRE_CODE = 21;
    /**
     * Request tags: currentTask holds one of these so onLoadingDialogCancel can tell the presenter
     * which request to cancel, and onPresentSuccess compares them with requestType to choose the
     * follow-up.
     */
    public static final int REGISTER = 22;

    private OkLoginDialog mR2Dialog;

    private View mLayoutView;
    /**
     * Each resource id is resolved by name on the first initView and cached; zero means not yet
     * looked up, so later inflations reuse the id.
     */
    private int mLayoutId;

    private OkTitleView mBackOkTitleView;
    private int mTitleBackId;

    private OkEditTextView mPhoneR2EtView;
    private int mPhoneId;

    private OkEditTextView mCodeR2EtView;
    private int mCodeId;

    private OkEditPasswordView mPwdR2EtView;
    private int mPwdId;

    /**
     * Bound to the main looper so that ticks arriving on the Timer thread update the code button
     * on the UI thread.
     */
    private Handler mHandler;
    /**
     * start is the countdown length in ticks; current is the number left, and while it is positive
     * restoreState keeps the code button disabled.
     */
    private int start = 30;
    private int current;

    private OkTermView mOkTermView;
    private int mTermId;

    private Button mRegisterBtn;
    private int mRegisterId;

    private Button mOtherWaysRegisterBtn;
    private int mOtherWayRegisterId;

    //state
    private OkEditTextView.State mPhoneState;
    /**
     * Each State holds a field's content, error resource name and focus flag; they are created
     * lazily in restoreState and kept across re-inflations.
     */
    private OkEditPasswordView.State mPwdState;
    private OkEditTextView.State mCodeState;

    private PhoneRegisterPresent mMrPhoneRegisterPresent;

    //当前正在请求的task type
    private int currentTask;
    //当前是否正在被保存，防止执行checkXXX方法时出现冲突
    private boolean isSaving;


    public OkPhoneRegisterLayout(OkLoginDialog r2Dialog, Activity ctx) {
        super(ctx);
        mR2Dialog = r2Dialog;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void initPresenter() {
        if(mMrPhoneRegisterPresent == null) {
            mMrPhoneRegisterPresent = new PhoneRegisterPresent(mCtx);
        }
        // attachView runs on every initPresenter call, while the presenter itself is built only
        // once.
        mMrPhoneRegisterPresent.attachView(this);
    }

    @Override
    protected void initView() {
        OkLogger.d("registerLayout begin");
        OkLogger.d("current thread = "+Thread.currentThread().getId());
        // A fresh view is being built, so focus-loss validation is switched back on after an
        // earlier saveState.
        isSaving = false;
        //布局文件
        if (mLayoutId == 0) {
            OkLogger.d("registerLayout called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_phone_register");
        }

        // Inflated with no parent because the dialog takes the whole view as its content.
        mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        mR2Dialog.setContentView(mLayoutView);

        //控件id
        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_title_back_img");
        }
        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_phone_et");
        }
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_code_et");
        }
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_pwd_et");
        }
        if (mTermId == 0) {
            mTermId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_term");
        }
        if (mRegisterId == 0) {
            mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_btn");
        }
        if (mOtherWayRegisterId == 0) {
            mOtherWayRegisterId = ResourceUtil.getIdIdentifier(mCtx, "ok_phone_register_other_ways_btn");
        }

        //控件初始化
        mBackOkTitleView = (OkTitleView) mLayoutView.findViewById(mTitleBackId);
        mPhoneR2EtView = (OkEditTextView) mLayoutView.findViewById(mPhoneId);
        mCodeR2EtView = (OkEditTextView) mLayoutView.findViewById(mCodeId);
        mPwdR2EtView = (OkEditPasswordView) mLayoutView.findViewById(mPwdId);
        mOkTermView = (OkTermView) mLayoutView.findViewById(mTermId);
        mRegisterBtn = (Button) mLayoutView.findViewById(mRegisterId);
        mOtherWaysRegisterBtn = (Button) mLayoutView.findViewById(mOtherWayRegisterId);

        //设置监听事件
        mBackOkTitleView.setOnBackListener(this);
        mCodeR2EtView.setOnEtClickListener(this);
        mOkTermView.setOnClickTermListener(this);
        mRegisterBtn.setOnClickListener(this);
        mOtherWaysRegisterBtn.setOnClickListener(this);
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        //恢复之前保存的状态
        restoreState();
    }

    @Override
    protected void saveState() {
        // Set first so that focus-loss callbacks after saving skip the checkXXX methods instead of
        // validating.
        isSaving = true;
        mPhoneState.setContent(mPhoneR2EtView.getInputText());
        mPwdState.setContent(mPwdR2EtView.getInputText());
        mCodeState.setContent(mCodeR2EtView.getInputText());
    }

    @Override
    protected void restoreState() {
        // First display only: the phone field starts focused and the other two fields start empty.
        if (mPhoneState == null) {
            mPhoneState = new OkEditTextView.State();
            mPhoneState.setHasFocus(true);
        }
        if (mPwdState == null) {
            mPwdState = new OkEditPasswordView.State();
        }
        if (mCodeState == null) {
            mCodeState = new OkEditTextView.State();
        }

        mPhoneR2EtView.display(mPhoneState);
        mPwdR2EtView.display(mPwdState);
        mCodeR2EtView.display(mCodeState);

        //如果当前处于验证码倒计时阶段，让"获取验证码"按钮处于disable状态
        if(current > 0) {
            mCodeR2EtView.setBtnText(current+"s");
            mCodeR2EtView.setBtnEnabled(false);
        }
    }

    /**
     * 验证手机号码正确性
     *
     * @return true 手机号码格式正确
     */
    private boolean checkPhone() {
        String phoneNum = mPhoneR2EtView.getInputText();
        // The raw text is stored even when invalid, so redisplay keeps what the user typed next to
        // the error.
        mPhoneState.setContent(phoneNum);

        boolean checkResult = false;

        if (TextUtils.isEmpty(phoneNum)) {
            mPhoneState.setErrContent("ok_err_phone_empty");
        } else if (RegExpUtil.matchPhonenumber(phoneNum)) {
            // An empty error name clears any error shown earlier.
            mPhoneState.setErrContent("");
            checkResult = true;
        } else {
            mPhoneState.setErrContent("ok_err_phone_format");
        }

        mPhoneR2EtView.display(mPhoneState);

        return checkResult;
    }

    /**
     * 验证密码正确性
     *
     * @return true 密码格式正确
     */
    private boolean checkPwd() {
        String pwd = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwd);

        boolean checkResult = false;

        if (TextUtils.isEmpty(pwd)) {
            mPwdState.setErrContent("ok_err_password_empty");
        } else if (RegExpUtil.matchPwd(pwd)) {
            mPwdState.setErrContent("");
            checkResult = true;
        } else {
            mPwdState.setErrContent("ok_err_password_format");
        }

        mPwdR2EtView.display(mPwdState);

        return checkResult;
    }

    /**
     * 验证验证码正确性
     * @return true:格式正确
     */
    private boolean checkCode() {
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);
        boolean result = false;

        // Any non-empty text passes; there is no format check on the code.
        if (!"".equals(code)) {
            result = true;
            mCodeState.setErrContent("");
        } else {
            mCodeState.setErrContent("ok_err_code_empty");
        }

        mCodeR2EtView.display(mCodeState);
        return result;
    }

    /**
     * 注册动作
     */
    private void doRegister() {
        OkLogger.d("R2 Phone register called");

        // All three checks run without short-circuiting, so every invalid field shows its error at
        // once.
        boolean isPhoneCorrect = checkPhone();
        boolean isCodeCorrect = checkCode();
        boolean isPwdCorrect = checkPwd();

        if (isPhoneCorrect && isCodeCorrect && isPwdCorrect) {
            // With the terms box unchecked, nothing is sent and no message is shown.
            if (mOkTermView.isChecked()) {
                OkLogger.d("R2 Phone register begin");

                currentTask = REGISTER;
                // Phone and code are trimmed; the password is sent exactly as typed.
                String phone = mPhoneR2EtView.getInputText().trim();
                String code = mCodeR2EtView.getInputText().trim();
                String pasword = mPwdR2EtView.getInputText();
                mMrPhoneRegisterPresent.registerByPhone(phone, pasword, code);
            }
        }
    }

    private void requireCode() {
        OkLogger.d("require code");
        if(checkPhone()) {
            String phoneNum = mPhoneR2EtView.getInputText().trim();
            OkLogger.d("begin to require code");

            // Recorded before the request so that cancelling the loading dialog targets this
            // request.
            currentTask = REQUIRE_CODE;
            mMrPhoneRegisterPresent.requestRegisterCode(phoneNum);
        }
    }

    /**
     * 启动验证码倒计时
     */
    private void startCountDownTask() {
        // The task fires at once and then every 1000 ms. With start 30 the button reads 30s, 29s …
        // 1s over 30 ticks, and the 31st tick finds 0, cancels the timer and restores the button
        // text.
        final Timer timer = new Timer();
        current = start;

        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check and the decrement both run on the main thread, so current only
                        // changes there.
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));
                        }else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");
                            current--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }
    /*******************************状态变化监听*****************************************/
    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        // Gaining focus makes this field the only one marked focused; losing it validates the
        // field unless a save is under way.
        if (mPhoneR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            } else {
                if(!isSaving) {
                    mPhoneState.setHasFocus(false);
                    checkPhone();
                }
            }
        } else if (mPwdR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            } else {
                if(!isSaving) {
                    mPwdState.setHasFocus(false);
                    checkPwd();
                }
            }
        } else if (mCodeR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                if(!isSaving) {
                    mCodeState.setHasFocus(false);
                    checkCode();
                }
            }
        }
    }

    @Override
    public void onChecked(View view, boolean isChecked) {
        // The register button's enabled state follows the terms checkbox.
        mRegisterBtn.setEnabled(isChecked);
    }

    @Override
    public void onClickTerm(View view) {
        // Inputs are saved before switching screens so that coming back restores them.
        saveState();
        mR2Dialog.displayR2Terms("phone_register");
    }

    @Override
    public void onEtClick(View view) {
        // Only the code field's button triggers a code request.
        if (mCodeR2EtView == view) {
            requireCode();
        }
    }

    @Override
    public void onBack() {
        saveState();
        // Saves first so the inputs come back if the user returns to this screen.
        mR2Dialog.displayR2Login("");
    }

    /*******************************按钮点击监听*****************************************/

    @Override
    public void onClick(View view) {
        if (mRegisterBtn == view) {
            doRegister();
        } else if (mOtherWaysRegisterBtn == view) {
            saveState();
            // The "phone_register" tag is passed on, as it is for the terms screen.
            mR2Dialog.displayR2AccountRegister("phone_register");
        }
    }

    /*******************************网络RESPONSE回调*****************************************/

    @Override
    public void onPresentSuccess(int requestType, ResponseData data) {
        OkLogger.d("R2 PHONE PRESENT SUCCESS");
        OkLogger.d("current thread = "+Thread.currentThread().getId());
        if (REQUIRE_CODE == requestType) {
            OkLogger.d("require code success");
            // Focus is moved to the code field in the state; it appears on the next display of
            // that state.
            mCodeState.setHasFocus(true);
            startCountDownTask();
        }else if (REGISTER == requestType) {
            OkLogger.d("register phone success");
            // A register success is expected to carry ResponseLoginData and is handed back to the
            // dialog.
            mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
        }
    }

    @Override
    public void onPresentError(int requestType, OkError e) {
        OkLogger.d("phone register error, error = "+e);
        OkLogger.d("current thread = "+Thread.currentThread().getId());
        // Codes 102, 104 and 121 mark the phone field, 105 the password field and 1001 the code
        // field, each taking focus; -3000 shows a network toast, -3001 is ignored, and any other
        // code is toasted as "code : message".
        int code = e.getCode();
        if (102 == code) {
            mPhoneState.setErrContent("ok_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (104 == code) {
            mPhoneState.setErrContent("ok_err_phone_exist");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (121 == code) {
            mPhoneState.setErrContent("ok_err_code_send_multi");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (105 == code) {
            mPwdState.setErrContent("ok_err_password_format");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if (1001 == code) {
            mCodeState.setErrContent("ok_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        } else if (-3000 == code) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 == code) {
            // 该错误码不提示
        }else {
            ToastUtil.showRawMsg(mCtx, e.getCode()+" : "+e.getMsg());
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // currentTask still holds the last request made; it is 0 if neither request has run.
        mMrPhoneRegisterPresent.cancelTask(currentTask);
    }
}
