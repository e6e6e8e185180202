/*
 * Lets a user bind a phone number inside the user-center dialog, sending the requests through a
 * BindPresent. The form has a phone field, a code field with its own button, a confirm button and
 * a back view. The code field's button validates the phone and asks the presenter for a code (task
 * 4000). Confirm validates both fields and submits the user id, phone and code (task 4001).
 * Results come back through onPresentSuccess and onPresentError. These start a 30-second resend
 * countdown, switch the dialog to the success screen, or write error keys into the shared field
 * states that each field is redrawn from.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.bind.BindPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号码
 */
public class UserCenterBindPhoneLayout extends OkBaseLayout implements  OkEditTextView.OnEtClickListener,
        OkEditTextView.OnEtFocusChangeListener {

    /**
     * Created once in initPresenter; each later call only reattaches this layout as its view.
     */
    private BindPresent mMrBindPhonePresent;

    private Activity act;
    private int mLayoutId;// 布局ID
    private View mLayoutView;// 布局文件

    private int mBackId;//返回键ID
    private View mBack;//返回键

    private int mPhoneId;// 用户名绑定手机输入
    private int mCodeId;//验证码输入
    private int mBindTId;//绑定按钮ID

    private OkEditTextView mPhoneR2EtView;//手机输入框
    private OkEditTextView mCodeR2EtView;//验证码输入框
    private Button mBindTbtn;//绑定按钮

    /**
     * Each state is created once in restoreState and then reused, so its content, error key and
     * focus flag last across repeated initView calls. An error key of "" clears the shown error.
     */
    private OkEditTextView.State mPhoneState;// 手机相关状态
    private OkEditTextView.State mPwdState;// 密码相关状态
    private OkEditTextView.State mCodeState;// 验证码相关状态

    /**
     * Seconds left in the resend countdown; it is reset to start (30) each time a countdown
     * begins.
     */
    private int current;
    private int start=30;
    private OkUserCenterDialog mUserCenterDialog;
    private Handler mHandler;

    /**
     * The last request made: 4000 for a code, 4001 for a bind. onLoadingDialogCancel passes it to
     * cancelTask.
     */
    private int currentTask;

    public UserCenterBindPhoneLayout(Activity act,OkUserCenterDialog userCenterDialog) {
        super(act);
        this.act=act;

        this.mUserCenterDialog=userCenterDialog;

        // Bound to the main looper so that Timer ticks, which run on a background thread, can post
        // their view updates to the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    //验证验证码
    private boolean checkCode() {
        boolean validated = true;
        String content = mCodeR2EtView.getInputText();
        mCodeState.setContent(content);

        // Only the exact empty string counts as missing, so a code of spaces passes here; doBind
        // trims it before sending.
        boolean isCodeEmpty = "".equals(content) ? true : false;

        if (!isCodeEmpty) {
            mCodeState.setErrContent("");
        } else {
            mCodeState.setErrContent("ok_err_code_empty");
            validated = false;
        }
        mCodeR2EtView.display(mCodeState);
        return validated;
    }

    //验证手机号
    private boolean checkPhone(){
        boolean validated=false;
        String content=mPhoneR2EtView.getInputText();
        mPhoneState.setContent(content);

        // TextUtils.isEmpty treats both null and "" as missing. Non-empty text goes on to the
        // pattern check, so "abc" ends with ok_err_phone_format and a false result.
        boolean isUsernameEmpty = TextUtils.isEmpty(content);

        if (isUsernameEmpty) {
            mPhoneState.setErrContent("ok_err_phone_empty");
        } else {
            boolean isUsernameMatch = RegExpUtil.matchPhonenumber(content);
            if (isUsernameMatch) {
                mPhoneState.setErrContent("");
                validated = true;
            } else {
                mPhoneState.setErrContent("ok_err_phone_format");
            }
        }
        // Redrawn on every outcome so that a passing check also clears an error shown earlier.
        mPhoneR2EtView.display(mPhoneState);
        return validated;
    }

    //绑定
    private void doBind() {
        OkLogger.d("R2 Phone Bind called");
        // Both checks run before the && so that both fields show their errors together, even when
        // the phone check already failed.
        boolean isPhoneOk = checkPhone();
        boolean isCodeOk = checkCode();
        if (isPhoneOk && isCodeOk) {
            OkLogger.d("R2 Phone bind begin");
            // Recorded before the request so that a cancel of the loading dialog during the call
            // cancels the bind.
            currentTask= 4001;
            // 如果通过验证 调用手机绑定接口
            String userId = SharedPreferenceUtil.getUserId(mCtx);
            // The trimmed text is sent, while validation looked at the untrimmed input.
            String phone=mPhoneR2EtView.getInputText().trim();
            String code=mCodeR2EtView.getInputText().trim();
            mMrBindPhonePresent.bindPhone(userId,phone, code);
        }
    }

    private void requireCode(){
        OkLogger.d("require code");
        boolean isPhoneOk = checkPhone();
        if (isPhoneOk) {
            String phone=mPhoneR2EtView.getInputText().trim();
            OkLogger.d("begin to require code");
            currentTask= 4000;
            String userId = SharedPreferenceUtil.getUserId(mCtx);
            // Asking for a code sends only the user id and phone, through bindAccount.
            mMrBindPhonePresent.bindAccount(userId,phone);
        }
    }

    private void startCountDownTask() {
        // A new Timer is made on each call; only its own task cancels it, once the count reaches
        // zero.
        final Timer timer = new Timer();

        current = start;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Worked trace: the first tick at 0 ms disables the button and shows
                        // "30s". Each later second lowers the count by one. About 30 s later the
                        // 31st tick finds 0, cancels the timer, and restores the enabled button
                        // with its get-code label.
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));
                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");
                            current--;
                        }
                    }
                });
            }
        };
        timer.schedule(task, 0, 1000);
    }


    @Override
    public void dismissLoading() {

    }

    @Override
    protected void initPresenter() {
        if (mMrBindPhonePresent == null) {
            mMrBindPhonePresent = new BindPresent(mCtx);
        }
        mMrBindPhonePresent.attachView(this);
    }

    @Override
    protected void initView() {
        // Resource ids use 0, and the inflated view uses null, as "not yet resolved". A second
        // initView therefore reuses the same views instead of looking them up or inflating again.
        if (0 == mLayoutId) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_bind_phone");
        }
        if (null == mLayoutView) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }
        mUserCenterDialog.setViewContainerContent(mLayoutView);


        if (0 == mBackId) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_back");
        }
        mBack = mLayoutView.findViewById(mBackId);
        mBack.setOnClickListener(this);

        if (0 == mPhoneId) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_phone_et");
        }
        mPhoneR2EtView = (OkEditTextView) mLayoutView.findViewById(mPhoneId);

        if (0 == mCodeId) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_code_et");
        }
        mCodeR2EtView = (OkEditTextView) mLayoutView.findViewById(mCodeId);
        // Only the code field gets a click listener; onEtClick turns its clicks into requireCode.
        mCodeR2EtView.setOnEtClickListener(this);

        if (0==mBindTId){
            mBindTId=ResourceUtil.getIdIdentifier(mCtx,"bind_confirm_btn");
        }
        mBindTbtn=(Button)mLayoutView.findViewById(mBindTId);
        mBindTbtn.setOnClickListener(this);

        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);

        // Runs last because it draws the states into fields that must already be looked up.
        restoreState();

    }

    public void onBack(){
        if (mUserCenterDialog!=null){
            mUserCenterDialog.showMine();
        }
    }

    @Override
    public void onClick(View v) {
        if (mBindTbtn==v){
            doBind();
        }else if (mBack==v){
            mUserCenterDialog.showMine();
        }
    }

    @Override
    public void onEtClick(View et) {
        if (mCodeR2EtView==et){
            requireCode();
        }
    }

    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        // Gaining focus sets that field's flag and clears the other states' flags. Losing focus
        // validates that field at once, so its error appears as soon as the user leaves it.
        if (mPhoneR2EtView==v){
            if (hasFocus){
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            }else {
                mPhoneState.setHasFocus(false);
                checkPhone();
            }
        }else if (mCodeR2EtView==v){
            if (hasFocus){
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            }else {
                mCodeState.setHasFocus(false);
                checkCode();
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrBindPhonePresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int reqeustCode, OkError e) {
        //102:手机号格式不正确
        //113:该手机号码已经绑定过用户
        OkLogger.d("phone bind error, error = " + e);
        int errCode=e.getCode();
        // Codes 102 and 113 put an error key and focus on the phone field, and 1001 does so on the
        // code field. -3001 is ignored. Any other code shows a raw toast of the form "code : msg",
        // such as "7 : x" for code 7 and message "x".
        if (102==errCode){
            mPhoneState.setErrContent("ok_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        }else if (113==errCode){
            mPhoneState.setErrContent("ok_err_current_phone_already_bound");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        }else if (1001==errCode){
            mCodeState.setErrContent("ok_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        }else if (-3001==errCode){

        }else {
            ToastUtil.showRawMsg(mCtx,e.getCode()+" : "+e.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int reqeustCode, ResponseData data) {
        OkLogger.d("R2 BIND PHONE PRESENT SUCCESS");
        // Matched against the same values that requireCode and doBind store in currentTask.
        if (4000==reqeustCode){
            //请求验证码成功
            OkLogger.d("require code success");
            // After a code request succeeds, focus goes to the code field and the resend countdown
            // starts.
            mCodeState.setHasFocus(true);
            startCountDownTask();
        }else if (4001==reqeustCode){
            //绑定手机账号成功
            OkLogger.d("bind phone success");
            // The untrimmed input is what gets passed to the success screen.
            String bindedPhoneNum=mPhoneR2EtView.getInputText();
            mUserCenterDialog.showBindPhoneSuccess(bindedPhoneNum);
        }
    }

    @Override
    protected void restoreState() {
        // States are created only on the first call, with the phone field starting focused. Later
        // calls just redraw the existing states.
        if (null == mPhoneState) {
            mPhoneState = new OkEditTextView.State();
            mPhoneState.setHasFocus(true);
        }

        if (null == mPwdState) {
            mPwdState = new OkEditTextView.State();
        }

        if (null == mCodeState) {
            mCodeState = new OkEditTextView.State();
        }

        mPhoneR2EtView.display(mPhoneState);
        mCodeR2EtView.display(mCodeState);

    }

    @Override
    protected void saveState() {

    }


    @Override
    public void showLoading() {

    }
}
