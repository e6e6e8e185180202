/*
 * Builds the account registration screen inside a login dialog and sends a checked username and
 * password to a RegisterPresent. initView resolves resource ids, binds the widgets and ends in
 * restoreState, which fills in a generated username and password; the refresh icon generates a new
 * pair the same way. The register button runs its checks in a fixed order (username, password,
 * confirmation, terms) and stops at the first failure with a toast. Presenter results come back
 * through onPresentSuccess, which may store the account and hands the login data to the dialog, or
 * through onPresentError, which maps error codes to toasts. Back navigation picks the next screen
 * from the type passed to the constructor.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.RegisterPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.RandomUtil;
import com.obmetro.sdk.utils.EditTextUtil;
import com.obmetro.sdk.utils.AccountStore;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkTermView;
import com.obmetro.sdk.widget.OkTitleView;

/**
 * 显示注册界面的Layout
 * 
 */
public class OkAccountRegisterLayout extends OkBaseLayout implements CompoundButton.OnCheckedChangeListener,
		OkTermView.OnClickTermListener, OkTitleView.OnBackListener {

	/**
	 * Host dialog; it supplies the content view, the widget lookup and the navigation and success
	 * callbacks.
	 */
	private OkLoginDialog mR2Dialog;
	private RegisterPresent mMrAccountRegisterPresent;

	private ImageView mBackIv; // 返回键
	private ImageView mRefreshIv; // 更换

	private EditText mUsernameR2EtView; // 用户名
	private EditText mPwdR2EtView; // 密码
	private EditText mConfirmPwdR2EtView; // 确认密码
	private OkTermView mOkTermView; // 默认勾选
	private Button mRegisterBtn; // 注册按钮
	private CheckBox mCbPasswordOne; // 第一个密码框是否可见
	private CheckBox mCbPasswordTwo; // 第二个密码框是否可见

	/**
	 * Each resource id below is looked up by name once; zero means not resolved yet, so a repeated
	 * initView reuses the cached value.
	 */
	private int mLayoutId; // 布局资源ID
	private int mUsernameId; // 用户名edittext
	private int mPwdId;
	private int mConfirmPwdId;
	private int mTermId;
	private int mRegisterId; // 注册按钮
	private int mBackId; // 返回键
	private int mPasswordOneId; // 第一个密码框是否可见
	private int mPasswordTwoId; // 第二个密码框是否可见
	private int mRefreshId;

	/**
	 * Set to true only when generated credentials are filled in; onPresentSuccess stores the
	 * account only while it is true, and nothing here sets it back to false.
	 */
	private boolean isShowingPassword = false; // 密码是否明文显示
	
	/**
	 * Routing key for back navigation: empty or "account_register" returns to account login,
	 * "phone_register" returns to phone registration.
	 */
	private String mType;//该布局的上一个界面

	public OkAccountRegisterLayout(OkLoginDialog loginDialog, Activity act,String beforViewType) {
		super(act);
		this.mR2Dialog = loginDialog;
		this.mType = beforViewType;
	}

	/**
	 * Both fields are trimmed before comparing, so "abc " and "abc" count as equal; an empty
	 * password is reported before any comparison, so two empty fields never pass.
	 */
	private boolean checkConfirmPwd() {

		boolean isValid = false;
		String confirmPwd = mConfirmPwdR2EtView.getText().toString().trim();

		String pwd = mPwdR2EtView.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.show(mCtx, "ok_err_password_empty");
		} else {
			if (confirmPwd.equals(pwd)) {
				isValid = true;
			} else {
				ToastUtil.show(mCtx, "ok_err_password_confirm");
			}
		}
		return isValid;
	}
	/**
	 * 检查密码格式是否合法
	 * 
	 * @return true,合法，false ，非法
	 */
	private boolean checkPwd() {

		boolean isValid = false;
		String pwd = mPwdR2EtView.getText().toString().trim();

		// Emptiness is reported apart from a format mismatch; the format rule itself is
		// RegExpUtil.matchPwd.
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.show(mCtx, "ok_err_password_empty");
		} else {
			boolean isMatched = RegExpUtil.matchPwd(pwd);
			if (isMatched) {
				isValid = true;
			} else {
				ToastUtil.show(mCtx, "ok_err_password_format");
			}
		}
		return isValid;
	}

	/**
	 * 检查用户名是否合法
	 * 
	 * @return true,合法，false ，不合法
	 */
	private boolean checkUsername() {
		boolean isValid = false;
		String username = mUsernameR2EtView.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(mCtx, "ok_err_account_empty");
		} else {
			// As with the password, emptiness is checked first so each kind of failure shows its
			// own toast.
			boolean isMatched = RegExpUtil.matchUsername(username);
			if (isMatched) {
				isValid = true;

			} else {
				ToastUtil.show(mCtx, "ok_err_account_format");
			}
		}
		return isValid;
	}

	/**
	 * 响应注册按钮的点击，校验输入用户名，密码，和是否勾选服务条款
	 */
	private void doRegister() {
		OkLogger.d("Account doRegister() called");

		// Each check runs only if the previous one passed, so the user sees one toast at a time,
		// for the first failing field.
		boolean usernameValid = checkUsername();
		if (usernameValid) {
			boolean pwdValid = checkPwd();
			if (pwdValid) {
				boolean confirmPwdValid = checkConfirmPwd();
				if (confirmPwdValid) {
					// The terms box is checked last; an unchecked box shows a toast on the
					// activity and no request is sent.
					boolean termChecked = mOkTermView.isChecked();
					if (!termChecked) {
						ToastUtil.show(mGameAct, "ok_term_no_agree");
					}
					if (usernameValid && pwdValid && confirmPwdValid && termChecked) {
						OkLogger.d("Account begin to register");
						
						String username = mUsernameR2EtView.getText().toString().trim();
						// The confirmation field is sent; checkConfirmPwd has just shown it equals
						// the trimmed password.
						String pwd = mConfirmPwdR2EtView.getText().toString().trim();
						mMrAccountRegisterPresent.register(username, pwd);
					}
				}
			}
		}
	}
	
	/**
	 * 密码是否显示为明文
	 * 
	 * @param etView
	 * @param isChecked
	 */
	private void resetCheckBoxState(EditText etView, boolean isChecked) {

		// A null field is ignored. Checked shows plain text, unchecked masks it.
		if (etView != null) {
			if (isChecked) {
				// change to plain text
				etView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				// change to cipher text
				etView.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}

			etView.postInvalidate();
			// cursor operation
			CharSequence text = etView.getText();
			if (text instanceof Spannable) {
				
				Spannable spanText = (Spannable) text;
				
				// After the transformation is swapped the cursor goes after the last character,
				// e.g. a 6-character password leaves it at index 6.
				Selection.setSelection(spanText, text.length());
			}
		}

	}

	private void setOnEnterKeyUnable(EditText et) {
		EditTextUtil.disableEnterKey(et);
	}

	/**
	 * 设置用户名和密码
	 * 
	 * @param username
	 * @param password
	 */
	private void setUserNameAndPassword(String username, String password) {

		// Both values must be non-empty or nothing changes. Checking both boxes goes through
		// onCheckedChanged when their state changes, which turns the two password fields to plain
		// text so the generated password can be read.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {

			isShowingPassword = true;
			mUsernameR2EtView.setText(username);
			mPwdR2EtView.setText(password);
			mCbPasswordOne.setChecked(true);
			
			mConfirmPwdR2EtView.setText(password);
			mCbPasswordTwo.setChecked(true);
		}
	}

	@Override
	protected void initPresenter() {
		// The presenter is created once and reused; attachView runs on every call so results reach
		// this layout.
		if (mMrAccountRegisterPresent == null) {
			mMrAccountRegisterPresent = new RegisterPresent(mCtx);
		}
		mMrAccountRegisterPresent.attachView(this);
	}

	@Override
	protected void initView() {
		OkLogger.d("AccountRegisterLayout begin");

		if (mLayoutId == 0) {
			OkLogger.d("AccountRegisterLayout called");

			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_account_register");
		}
		// set layout
		mR2Dialog.setContentView(mLayoutId);

		// Every findViewById below depends on the content view just set on the dialog.
		if (mUsernameId == 0) {

			mUsernameId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_username_et");
		}

		if (mPwdId == 0) {

			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_pwd_et");
		}

		if (mConfirmPwdId == 0) {
			mConfirmPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_confirm_pwd_et");
		}

		if (mTermId == 0) {
			mTermId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_term");
		}
		if (mRegisterId == 0) {

			mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "ok_account_register_btn");
		}

		if (mBackId == 0) {

			mBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_title_back_img");
		}

		if (mPasswordOneId == 0) {
			mPasswordOneId = ResourceUtil.getIdIdentifier(mCtx, "account_register_pwd_cb_list_down");
		}

		if (mPasswordTwoId == 0) {
			mPasswordTwoId = ResourceUtil.getIdIdentifier(mCtx, "account_register_pwd2_cb_list_down");
		}

		mBackIv = (ImageView) mR2Dialog.findViewById(mBackId);
		mBackIv.setOnClickListener(this);
		
		//刷新按钮
		if (mRefreshId == 0) {
			mRefreshId = ResourceUtil.getIdIdentifier(mCtx, "ok_title_refresh_img");
		}
		mRefreshIv = (ImageView) mR2Dialog.findViewById(mRefreshId);
		mRefreshIv.setOnClickListener(this);

		mUsernameR2EtView = (EditText) mR2Dialog.findViewById(mUsernameId);
		mPwdR2EtView = (EditText) mR2Dialog.findViewById(mPwdId);
		mConfirmPwdR2EtView = (EditText) mR2Dialog.findViewById(mConfirmPwdId);

		// 键盘事件不可触发
		setOnEnterKeyUnable(mUsernameR2EtView);
		setOnEnterKeyUnable(mPwdR2EtView);
		setOnEnterKeyUnable(mConfirmPwdR2EtView);

		mOkTermView = (OkTermView) mR2Dialog.findViewById(mTermId);
		mRegisterBtn = (Button) mR2Dialog.findViewById(mRegisterId);
		mCbPasswordOne = (CheckBox) mR2Dialog.findViewById(mPasswordOneId);
		mCbPasswordTwo = (CheckBox) mR2Dialog.findViewById(mPasswordTwoId);

		mCbPasswordOne.setOnCheckedChangeListener(this);
		mCbPasswordTwo.setOnCheckedChangeListener(this);
		mRegisterBtn.setOnClickListener(this);
		mOkTermView.setOnClickTermListener(this);

		// restoreState runs last because it writes into the widgets bound above.
		restoreState();
	}

	@Override
	public void onBack() {
		saveState();
		
		// An mType outside the known values leaves the screen unchanged.
		if(TextUtils.isEmpty(mType)){
			//默认值
			mR2Dialog.displayR2AccountLogin();
		}else if(mType.equals("phone_register")){
			mR2Dialog.displayR2PhoneRegister();
		}else if(mType.equals("account_register")){
			mR2Dialog.displayR2AccountLogin();
		}
	}

	@Override
	public void onChecked(View v, boolean isChecked) {

	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {

		// Any button other than the first box toggles the confirmation field; only the two
		// password boxes are registered with this listener.
		if (v == mCbPasswordOne) {
			resetCheckBoxState(mPwdR2EtView, isChecked);
		} else {
			resetCheckBoxState(mConfirmPwdR2EtView, isChecked);
		}
	}

	@Override
	public void onClick(View v) {

		if (mRegisterBtn == v) {
			doRegister();
		}
		
		// The back icon follows the same routing as onBack, saving state first.
		if (mBackIv == v) {
			saveState();
			if(TextUtils.isEmpty(mType)){
				//默认值
				mR2Dialog.displayR2AccountLogin();
			}else if(mType.equals("phone_register")){
				mR2Dialog.displayR2PhoneRegister();
			}else if(mType.equals("account_register")){
				mR2Dialog.displayR2AccountLogin();
			}
		}
		
		if (mRefreshIv == v) {
			// substring(7) drops the leading seven digits of the millisecond clock and keeps the
			// fast-changing tail; a 13-digit value leaves 6 digits, giving "ok" + 6 digits + 3
			// random characters, 11 in total.
			String name = "ok" + String.valueOf(System.currentTimeMillis()).substring(7)
					+ RandomUtil.randomString(3);
			String pwd = RandomUtil.randomString(8);
			setUserNameAndPassword(name, pwd);
		}
	}

	@Override
	public void onClickTerm(View v) {
		saveState();
		// Opens the terms screen tagged "account_register".
		mR2Dialog.displayR2Terms("account_register");
	}

	@Override
	public void onLoadingDialogCancel() {
		// Cancels the presenter task with request code 1 when the loading dialog is cancelled.
		mMrAccountRegisterPresent.cancelTask(1);
	}

	@Override
	public void onPresentError(int requestCode, OkError error) {
		OkLogger.d("ok account register error, error = " + error);

		int errCode = error.getCode();

		// Known codes show localized toasts; 103 prefers the server message and falls back to a
		// fixed text; -3001 shows nothing; any other code is shown raw as "code : message".
		if (101 == errCode) {
			ToastUtil.show(mCtx, "ok_err_account_format");

		} else if (103 == errCode) {
			String defaultMsg = "账号已存在";
			String errMsg = error.getMsg();

			if (TextUtils.isEmpty(errMsg)) {
				errMsg = defaultMsg;
			}
			ToastUtil.showRawMsg(mCtx, errMsg);

		} else if (105 == errCode) {
			ToastUtil.show(mCtx, "ok_err_password_format");

		} else if (-3000 == errCode) {
			ToastUtil.show(mCtx, "ok_err_network");

		} else if (-3001 == errCode) {
			// 此错误不提示
		} else {
			ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
		}
	}

	@Override
	public void onPresentSuccess(int requestCode, ResponseData data) {

		if (isShowingPassword) {

			// The trimmed username is stored only when generated credentials were filled in, see
			// isShowingPassword.
			AccountStore.save(mGameAct, mR2Dialog, mUsernameR2EtView.getText().toString().trim());
		}
		OkLogger.d("ok account register success");
		// The cast through Object needs the presenter to deliver a ResponseLoginData, otherwise a
		// ClassCastException is thrown here.
		mR2Dialog.callbackOnSuccess((ResponseLoginData) (Object) data);
	}

	@Override
	protected void restoreState() {
		
		// Called from initView, so each time the screen is built a new username and 8-character
		// password are generated, replacing whatever was typed before.
		String name = "ok" + String.valueOf(System.currentTimeMillis()).substring(7)
				+ RandomUtil.randomString(3);
		String pwd = RandomUtil.randomString(8);
		setUserNameAndPassword(name, pwd);
	}

	@Override
	protected void saveState() {

	}
}
