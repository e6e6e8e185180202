/*
 * Builds the phone-binding page inside the user center dialog and runs it through OkBindPresent.
 * The fetch-code button checks the phone and requests a code, and success with code 31 starts a
 * 30-second countdown on that button. The bind button checks phone and code and sends both along
 * with the stored password value. Success with code 32 logs in again with stored credentials,
 * shows a toast and passes the phone to the dialog's success page. Failures map known error codes
 * to toast keys.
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
import com.obmetro.sdk.present.login.OkBindPresent;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterBindLayout extends OkBaseLayout {
	/**
	 * Request codes that come back in onPresentSuccess; they are also stored in currentTask so a
	 * cancelled loading dialog cancels the right request.
	 */
	public static final int REQUIRE_CODE = 31;
	public static final int BIND = 32;

	private View mLayoutView;

	private OkUserCenterDialog mUserCenterDialog;
	private int mLayoutId;
	private EditText mCodeR2EtView;
	private OkBindPresent mMrBindPresent;
	private View mBack;
	private TextView mFetchCode;

	/**
	 * Resource ids are resolved by name on first use and cached; 0 means not yet looked up.
	 */
	private int mCodeId;
	private int mFetchCodeId;
	private int mPhoneId;
	private EditText mPhoneR2EtView;
	private int mBackId;
	private int mBindTId;
	/**
	 * Countdown length in seconds; current is the remaining count and is changed only in runnables
	 * posted to the main thread.
	 */
	private int start = 30;
	private int current;




	private int currentTask;
	private Button mBindTbtn;
	private Activity act;
	private Handler mHandler;
	
	
	public UserCenterBindLayout(Activity c,OkUserCenterDialog userCenterDialog){
		super(c);
		this.act = c;
		this.mUserCenterDialog = userCenterDialog;
		// The main-looper handler lets the countdown Timer's background thread update the button
		// on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
	
	}

	@Override
	protected void initView() {
	//user_center_bind
		if(mLayoutId == 0){
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_bind");
		}
		// The page is inflated only once and reused, so the views and their typed text survive
		// repeated initView calls; it is installed as the dialog's content each time.
		if(mLayoutView == null){
			mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);		
		}
		mUserCenterDialog.setViewContainerContent(mLayoutView);
    
		if(mBackId == 0){
			mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_back");
		}
		mBack = mLayoutView.findViewById(mBackId);
		mBack.setOnClickListener(this);
		
		//phone number
		if(mPhoneId == 0){
			mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_phone_et");
		}
		this.mPhoneR2EtView = (EditText)mLayoutView.findViewById(mPhoneId);
		
		if(mCodeId == 0){
			mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_code_et");
		}
		this.mCodeR2EtView = (EditText)mLayoutView.findViewById(mCodeId);
		
		
		if(mBindTId == 0){
			mBindTId = ResourceUtil.getIdIdentifier(mCtx, "bind_confirm_btn");		
		}
		this.mBindTbtn = (Button)mLayoutView.findViewById(mBindTId);
		
		if(mFetchCodeId == 0){
			mFetchCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_fetch_code");		
		}
		this.mFetchCode = (TextView)mLayoutView.findViewById(mFetchCodeId);
		
		mBindTbtn.setOnClickListener(this);
		
		mFetchCode.setOnClickListener(this);
		
		restoreState();
	}

	@Override
	protected void initPresenter() {
		// The presenter is created once and reattached to this layout on every call.
		if(this.mMrBindPresent == null){
			this.mMrBindPresent = new OkBindPresent(mCtx);
		}

		this.mMrBindPresent.attachView(this);
	}

	@Override
	protected void saveState() {
	}

	@Override
	protected void restoreState() {
		
	}

	@Override
	protected void onLoadingDialogCancel() {
		// currentTask holds whichever of REQUIRE_CODE or BIND was sent last, and is 0 before any
		// request.
		mMrBindPresent.cancelTask(currentTask);
	}

	@Override
	public void onClick(View v) {
		if(mBindTbtn == v){
			this.doBind();
		}
		else if(mBack == v){
			mUserCenterDialog.showMine();
		} else if(mFetchCode == v) {
			this.requireCode();
		}
	}

	@Override
	public void onPresentSuccess(int requestCode, ResponseData responseData) {
		OkLogger.d("R2 BIND PHONE PRESENT SUCCESS");
		// The literals 31 and 32 match REQUIRE_CODE and BIND.
		if(31 == requestCode) {
			OkLogger.d("require code success");
			this.startCountDownTask();
		}
		
		else if(32 == requestCode) {
			OkLogger.d("bind phone success");
			// Logs in again with the stored username and password; no view is attached to this
			// presenter, so its result is not handled here.
			OkLoginPresent loginPresent = new OkLoginPresent(mCtx);
			loginPresent.login(SharedPreferenceUtil.getUsername(mCtx), SharedPreferenceUtil.getPassword(mCtx));
			ToastUtil.show(mCtx, "ok_bind_success");
			mUserCenterDialog.showBindPhoneSuccess(mPhoneR2EtView.getText().toString().trim());
		}
		
		
	}

	private boolean checkPhone() {
		boolean result = false;
		String phone = mPhoneR2EtView.getText().toString().trim();
		// Empty and badly formatted numbers get different toasts, and only a number that
		// RegExpUtil.matchPhonenumber accepts passes.
		if(TextUtils.isEmpty(phone)){
			ToastUtil.show(mCtx,"ok_err_phone_empty"); 
		}else{
			if(RegExpUtil.matchPhonenumber(phone)){
				result = true;
			}else{
				ToastUtil.show(mCtx,"ok_err_phone_format"); 
			}
		}
		return result;
	}

	private boolean checkCode(){
		boolean result = false;
		String code = this.mCodeR2EtView.getText().toString().trim();
		if(!"".equals(code)){
			result = true;						
		}else{			
			ToastUtil.show(mCtx, "ok_err_code_empty");
		}
		return result;
	}
	
	private void requireCode() {
		OkLogger.d("require code");
		if(this.checkPhone()) {
			String phone = this.mPhoneR2EtView.getText().toString().trim();
			OkLogger.d("begin to require code");
			currentTask = REQUIRE_CODE;
			mMrBindPresent.doRequireCode(phone);
		}
	}
	
	private void doBind(){
		OkLogger.d("R2 Phone Bind called");
		
		// Both checks run before the test, so an invalid phone and an empty code each show their
		// own toast.
		boolean result = checkPhone();
		boolean codeResult = checkCode();
		
		if(result && codeResult){
			OkLogger.d("R2 Phone bind begin");
			currentTask = BIND;
			String r2Phone = this.mPhoneR2EtView.getText().toString().trim();
			String code = this.mCodeR2EtView.getText().toString().trim();
			// The stored password value is passed as the third doBind argument.
			String ugid = SharedPreferenceUtil.getPassword(mCtx);
			mMrBindPresent.doBind(r2Phone, code,ugid);
		}
	}

	@Override
	public void onPresentError(int requestCode, OkError error) {
		OkLogger.d("phone bind error, error = " + error);
		int code = error.getCode();
		
		// Each known error code shows its own toast key, -3001 shows nothing, and any other code
		// shows its raw code and message.
		if(102 == code) {
			ToastUtil.show(mCtx, "ok_err_phone_format");
		}
		
		else if(103 == code) {
			ToastUtil.show(mCtx, "ok_err_account_exist");
		}
		
		else if(113 == code) {
			ToastUtil.show(mCtx, "ok_err_current_phone_already_bound");
		}
		
		else if(121 == code) {
			ToastUtil.show(mCtx, "ok_err_code_send_multi");
		}
		
		else if(105 == code) {
			ToastUtil.show(mCtx, "ok_err_password_format");
		}
		else if(1001 == code) {
			ToastUtil.show(mCtx, "ok_err_code");
		} 
		else if(-3000 == code) {
			ToastUtil.show(mCtx, "ok_err_network");
		}
		else if(-3001 == code){
			//do nothing
		}

		else {
			ToastUtil.showRawMsg(mCtx, error.getCode()+" : "+error.getMsg());
		}
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void dismissLoading() {
		
	}
	
	public void onBack(){
		if(this.mUserCenterDialog != null){
			mUserCenterDialog.showMine();			
		}
	}

	private void startCountDownTask() {
		// Fires at once and then every second. With start 30 the disabled button shows 30s, 29s …
		// 1s; on the 31st tick current is 0, so the timer is cancelled and the button is
		// re-enabled with its original text and background.
		final Timer countDownTimer = new Timer();
		current = start;
		countDownTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if(current == 0 ) {
							countDownTimer.cancel();
							mFetchCode.setEnabled(true);
							mFetchCode.setText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "ok_register_getcode")));
							mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "ok_code_btn_bg"));
						}
						
						else {
							mFetchCode.setEnabled(false);
							mFetchCode.setText(current + "s");
							mFetchCode.setBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "ok_ui_shape_fetch_code_unable"));
							current -- ;
						}
					}
				});
				
			}
		}, 0, 1000);
	}
}
