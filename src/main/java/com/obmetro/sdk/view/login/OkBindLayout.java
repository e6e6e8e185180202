/*
 * Runs the phone binding screen of a bind dialog: the user enters a phone number, requests a
 * verification code and, if shown, a password, then submits all three to an OkBindPresent. Each
 * input has a State object holding its content, error key and focus; the check methods and the
 * presenter error handler write into these States and call display to show them. currentTask
 * records which request is in flight so that cancelling the loading dialog cancels the matching
 * task. After a code request succeeds, a one-second timer disables the code button and counts down
 * before enabling it again.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.obmetro.sdk.dialog2.OkBindDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.login.OkBindPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditPasswordView;
import com.obmetro.sdk.widget.OkEditTextView;
import com.obmetro.sdk.widget.OkTitleView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机绑定界面
 * 
 */
public class OkBindLayout extends OkBaseLayout implements OkEditTextView.OnEtClickListener,
		OkEditTextView.OnEtFocusChangeListener, OkTitleView.OnCloseListener {

	/**
	 * Host dialog; it provides the content view, widget lookup, dismiss and result callbacks.
	 */
	private OkBindDialog mR2Dialog;

	private OkBindPresent mMrBindPresent;
	private OkEditTextView mPhoneR2EtView; // 手机号码ET
	private OkEditTextView mCodeR2EtView; // 验证码ET
	private OkEditPasswordView mPwdR2EtView; // 密码ET
	private Button mBindTbtn;
	private Button mSkipTbtn;

	/**
	 * Resource ids are resolved by name once; zero means not yet looked up.
	 */
	private int mLayoutId; // 布局资源ID
	private int mPhoneId; // 手机号码ET Id
	private int mCodeId; // 验证码ET Id
	private int mPwdId; // 密码ET Id
	private int mBindTId; // 完成任务按钮 Id
	private int mSkipTId; // 跳过 Id

	/**
	 * Created once in restoreState and kept across initView calls, so content and errors recorded
	 * here are shown again when the screen is rebuilt.
	 */
	private OkEditTextView.State mPhoneState;
	private OkEditPasswordView.State mPwdState;
	private OkEditTextView.State mCodeState;

	/**
	 * Holds REQUIRE_CODE or BIND, set just before the matching presenter call.
	 */
	private int currentTask;

	/**
	 * Request codes that onPresentSuccess also uses to tell the two results apart.
	 */
	public static final int REQUIRE_CODE = 31;
	public static final int BIND = 32;

	public OkBindLayout(OkBindDialog r2Dialog, Activity activity) {
		super(activity);
		this.mR2Dialog = r2Dialog;
		// A handler on the main looper lets the Timer thread post UI updates to the main thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	private Handler mHandler;
	private int current;
	/**
	 * Countdown length in seconds.
	 */
	private int start = 30;

	/**
	 * 执行手机绑定任务
	 */
	private void doBind() {
		OkLogger.d("R2 Phone Bind called");

		// All three checks run even if one fails, so every invalid field shows its error at once.
		boolean isPhoneVaild = checkPhone();
		boolean isCodeValid = checkCode();
		boolean isPwdValid = checkPwd();

		if (isPhoneVaild && isCodeValid && isPwdValid) {

			OkLogger.d("R2 Phone bind begin");

			currentTask = OkBindLayout.BIND;

			String phone = mPhoneR2EtView.getInputText().trim();
			String code = mCodeR2EtView.getInputText().trim();
			// Unlike phone and code, the password is passed untrimmed.
			String pwd = mPwdR2EtView.getInputText();

			mMrBindPresent.doBind(phone, code, pwd);
		}
	}

	private boolean checkCode() {
		boolean isValid = true;
		String code = mCodeR2EtView.getInputText();
		mCodeState.setContent(code);

		// Only an exactly empty string fails; a code of spaces passes here, though doBind trims it
		// before sending.
		isValid = !"".equals(code);
		if (isValid) {
			mCodeState.setErrContent("");
		} else {
			mCodeState.setErrContent("ok_err_code_empty");
		}
		mCodeR2EtView.display(mCodeState);
		return isValid;
	}

	private boolean checkPhone() {

		boolean isValid = false;

		String phone = mPhoneR2EtView.getInputText();

		mPhoneState.setContent(phone);

		if (TextUtils.isEmpty(phone)) {

			mPhoneState.setErrContent("ok_err_phone_empty");
		} else {

			boolean isPhoneNumberValid = RegExpUtil.matchPhonenumber(phone);
			if (isPhoneNumberValid) {
				isValid = true;
				mPhoneState.setErrContent("");
			} else {
				mPhoneState.setErrContent("ok_err_phone_format");
			}
		}

		mPhoneR2EtView.display(mPhoneState);
		return isValid;
	}

	/**
	 * 检查密码格式是否合法
	 * 
	 * @return true,合法，false ，非法
	 */
	private boolean checkPwd() {

		boolean isValid = false;

		// 密码框隐藏时无需校验
		if (8 == mPwdR2EtView.getVisibility())
			return true;
		String pwd = mPwdR2EtView.getInputText();

		mPwdState.setContent(pwd);

		if (TextUtils.isEmpty(pwd)) {

			isValid = false;
			mPwdState.setErrContent("ok_err_password_empty");

		} else {

			boolean isMatchered = RegExpUtil.matchPwd(pwd);

			if (isMatchered) {

				isValid = true;
				mPwdState.setErrContent("");
			} else {

				mPwdState.setErrContent("ok_err_password_format");
			}
		}

		mPwdR2EtView.display(mPwdState);
		return isValid;
	}

	/**
	 * 发送验证码到指定手机号码
	 */
	private void requireCode() {

		OkLogger.d("require code");
		// Sending a code needs a valid phone number; an invalid one only shows its field error.
		boolean isPhoneValid = checkPhone();
		if (isPhoneValid) {
			String phone = mPhoneR2EtView.getInputText().trim();
			OkLogger.d("begin to require code");
			this.currentTask = OkBindLayout.REQUIRE_CODE;
			mMrBindPresent.doRequireCode(phone);
		}
	}

	/**
	 * 倒计时
	 */
	private void startCountDownTask() {
		
		// Ticks start at once and repeat every 1000 ms, each posting to the main thread. With
		// start 30 the button reads "30s" down to "1s", then on the 31st tick, about 30 seconds
		// later, the timer is cancelled and the button is enabled again with its original label.
		Timer timer = new Timer();
		this.current = this.start;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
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
		}, 0, 1000);
	}

	@Override
	protected void initPresenter() {
		// The presenter is created once; attachView runs every time so results reach this layout.
		if (mMrBindPresent == null) {
			mMrBindPresent = new OkBindPresent(mCtx);
		}
		mMrBindPresent.attachView(this);
	}

	@Override
	protected void initView() {

		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_login_after_bind_phone");
		}

		// Must come before every findViewById below.
		mR2Dialog.setContentView(mLayoutId);

		if (mPhoneId == 0) {
			mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_phone_et");
		}

		mPhoneR2EtView = (OkEditTextView) mR2Dialog.findViewById(mPhoneId);

		if (mCodeId == 0) {
			mCodeId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_code_et");
		}
		mCodeR2EtView = (OkEditTextView) mR2Dialog.findViewById(mCodeId);
		mCodeR2EtView.setOnEtClickListener(this);
		
		if (mPwdId == 0) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_pwd_et");
		}
		mPwdR2EtView = (OkEditPasswordView) mR2Dialog.findViewById(mPwdId);

		if (mBindTId == 0) {
			mBindTId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_confirm_btn");
		}

		mBindTbtn = (Button) mR2Dialog.findViewById(mBindTId);

		if (mSkipTId == 0) {
			mSkipTId = ResourceUtil.getIdIdentifier(mCtx, "ok_bind_skip_btn");
		}

		mSkipTbtn = (Button) mR2Dialog.findViewById(mSkipTId);

		// 所有的Btn设置点击监听器，响应各自的点击事件
		mBindTbtn.setOnClickListener(this);
		mSkipTbtn.setOnClickListener(this);

		// 所有的ET设置获得/失去焦点时间监听器，执行输入数据格式的校验
		mPhoneR2EtView.setOnEtFocusChangeListener(this);
		mCodeR2EtView.setOnEtFocusChangeListener(this);

		mPwdR2EtView.setOnEtFocusChangeListener(this);
		// restoreState runs last since it displays the States in the views bound above.
		restoreState();
	}

	@Override
	public void onClick(View v) {
		if (mBindTbtn == v) {

			doBind();
		} else if (mSkipTbtn == v) {

			// Skip dismisses the dialog without calling a result callback.
			mR2Dialog.dismiss();
		}

	}

	@Override
	protected void onLoadingDialogCancel() {

		// Cancels whichever request was started last.
		mMrBindPresent.cancelTask(currentTask);
	}

	@Override
	public void onPresentError(int requestCode, OkError error) {
		OkLogger.d("phone bind error, error = " + error);

		int errorCode = error.getCode();

		// Field-specific codes set the error on the matching State, focus it and redisplay it;
		// -3000 shows a network toast, -3001 shows nothing, and any other code is shown as "code :
		// message".
		if (102 == errorCode) {

			mPhoneState.setErrContent("ok_err_phone_format");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
			
		} else if (103 == errorCode) {

			// 当前手机已被其他用户绑定
			mPhoneState.setErrContent("ok_err_account_exist");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
			
		} else if (113 == errorCode) {

			// 当前帐号已经绑定手机号
			mPhoneState.setErrContent("ok_err_current_phone_already_bound");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
			
		} else if (121 == errorCode) {
			mPhoneState.setErrContent("ok_err_code_send_multi");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
			
		} else if (105 == errorCode) {

			mPwdState.setErrContent("ok_err_password_format");
			mPwdState.setHasFocus(true);
			mPwdR2EtView.display(mPwdState);
			
		} else if (1001 == errorCode) {
			mCodeState.setErrContent("ok_err_code");
			mCodeState.setHasFocus(true);
			mCodeR2EtView.display(mCodeState);
			
		} else if (-3000 == errorCode) {

			ToastUtil.show(mCtx, "ok_err_network");
		} else if (-3001 == errorCode) {

			// 此错误不提示
		}else {

			ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
		}
	}

	@Override
	public void onPresentSuccess(int requestCode, ResponseData data) {

		OkLogger.d("R2 BIND PHONE PRESENT SUCCESS");

		if (REQUIRE_CODE == requestCode) {
			OkLogger.d("require code success");
			// Focus moves to the code field so the user can type the received code.
			mCodeState.setHasFocus(true);
			// 倒计时任务
			startCountDownTask();

		} else if (BIND == requestCode) {

			OkLogger.d("bind phone success");
			ToastUtil.show(mCtx, "ok_bind_success");
			mR2Dialog.callbackOnSuccess((ResponseBindData) data);
		}
	}

	@Override
	public void onClose() {
		mR2Dialog.callbackOnCancel();
	}

	@Override
	public void onEtClick(View v) {
		if (mCodeR2EtView == v) {

			requireCode();
		}
	}

	@Override
	public void onEtFocusChange(View v, boolean hasFocus) {
		// Gaining focus marks only that field as focused; losing focus checks that field right
		// away.
		if (mPhoneR2EtView == v) {

			if (hasFocus) {
				mPhoneState.setHasFocus(true);
				mPwdState.setHasFocus(false);
				mCodeState.setHasFocus(false);
			} else {
				mPhoneState.setHasFocus(false);
				checkPhone();
			}
		} else if (mPwdR2EtView == v) {

			if (hasFocus) {
				mPhoneState.setHasFocus(false);
				mPwdState.setHasFocus(true);
				mCodeState.setHasFocus(false);
			} else {
				mPwdState.setHasFocus(false);
				checkPwd();
			}
		} else if (mCodeR2EtView == v) {

			if (hasFocus) {
				mPhoneState.setHasFocus(false);
				mPwdState.setHasFocus(false);
				mCodeState.setHasFocus(true);
			} else {
				mCodeState.setHasFocus(false);
				checkCode();
			}
		}
	}

	@Override
	protected void restoreState() {

		// The phone field starts focused, and only when its State is first created.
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

	}

	@Override
	protected void saveState() {

	}

	public void setEditPasswordGone() {

		// Makes checkPwd skip its check; doBind still reads and sends the password field.
		mPwdR2EtView.setVisibility(View.GONE);
	}
}
