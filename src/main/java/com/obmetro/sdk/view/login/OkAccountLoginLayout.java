/*
 * Builds and runs the account-and-password login screen inside a login dialog. initView loads the
 * dialog's layout, finds each widget by resource name, wires the click, focus and checkbox
 * listeners, and then calls restoreState to prefill the fields. Pressing login checks both fields,
 * records a task id and hands the credentials to a presenter, which reports back through
 * onPresentSuccess or onPresentError. One OkEditSpinnerView.State object holds the username text,
 * error string and focus flag, and changes to it reach the screen only through display(). The tips
 * icon toggles a popup listing saved roles for the typed username, and the other links switch the
 * dialog to other screens.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.EditTextUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditSpinnerView;
import com.obmetro.sdk.widget.OkEditTextView;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

import java.util.List;

/**
 * OK版账号登录界面layout
 */
public class OkAccountLoginLayout extends OkBaseLayout implements OkEditTextView.OnEtFocusChangeListener {
	
	/** 当前Layout的ID */
	private int mLayoutId;
	/** 返回按键ID */
	private int mBackId;
	/** 返回按键Imageview */
	private ImageView mBackIv;
	/** 用户名文本框ID */
	private int mUserId;
	/** 用户名文本框Spinner */
	private OkEditSpinnerView mUsernameR2EtView;
	/** 显示密码框的多选按钮ID */
	private int mShowPasswordId;
	/** 显示密码框的多选按钮 */
	private CheckBox mCbShowPassword;
	/** 密码输入框ID */
	private int mPwdId;
	/** 密码输入框 */
	private EditText mPwdR2EtView;
	/** 登陆按钮ID */
	private int mLoginId;
	/** 登陆按钮 */
	private Button mLoginBtn;
	/** ToolTip提示框ID */
	private int mTipsId;
	/** ToolTip提示框ImageView */
	private ImageView mTipsIv;
	/** 联系我们ID */
	private int mContactId;
	/** 联系我们 */
	private TextView mContactTv;
	/** 快速注册账号 */
	private TextView mRegisterAccountTv;
	/** 快速注册账号 的ID*/
	private int mRegisterAccountId;
	/** popup window content view 的布局id */
	private int popup_window_content_view_id;
	/** popup window 的 content view */
	private View popupWindowContentView;

	/** 当前状态是否是在保存状态之中.  即处于saveState()之中. */
	private boolean isSaving;

	/** 当前正在执行的请求任务id */
	private int currentTask;
	/**
	 * 角色信息弹出窗
	 */
	private PopupWindow popupWindow = new PopupWindow(mCtx);
	/**
	 * present
	 */
	private OkLoginPresent mMrLoginPresent;
	/**
	 * 弹出窗中角色信息TextView的ID
	 */
	private int popup_window_roles_info_id;
	/**
	 * 弹出窗中用户名TextView的ID
	 */
	private int popup_window_user_name_id;
	/** popupWindow  用户名TextView*/
	private TextView popupWindowUserNameTV;
	/** popupWindow  用户名下的角色信息展示TextView*/
	private TextView popupWindowRolesTV;
	/** dialog */
	private OkLoginDialog mR2Dialog;
	/** 默认显示的 帐号*/
	private String populatedUsername;
	/** 默认显示的 密码*/
	private String populatedPassword;
	/** 用户名输入框状态*/
	private OkEditSpinnerView.State mUsernameState;
	
	/**
	 * Reads the saved username and password from shared preferences once, through the application
	 * context; the two setters at the bottom can replace them, but only before restoreState reads
	 * them.
	 */
	public OkAccountLoginLayout(OkLoginDialog dialog, Activity act) {
		super(act);

		mR2Dialog = dialog;
		
		Context context =act.getApplicationContext();
		populatedUsername = SharedPreferenceUtil.getUsername(context);
		populatedPassword = SharedPreferenceUtil.getPassword(context);
	}

	/**
	 * 检查密码格式是否正确
	 * @return 正确为true,错误则提示用户后返回false
	 */
	private boolean checkPwd() {
		boolean valid = false;
		// The trimmed value is written back to the field even when the check fails, so surrounding
		// spaces are removed; a password made only of spaces trims to empty and raises the
		// empty-password toast.
		String pwd = mPwdR2EtView.getText().toString().trim();
		
		// 如果密码为空,则提示用户进行输入
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.show(mCtx, "ok_err_password_empty");
		} else {
			valid = true;
		}
		
		mPwdR2EtView.setText(pwd);
		return valid;
	}
	
	/**
	 * 检查用户名格式是否正确
	 * @return 正确为true,错误则提示用户后返回false
	 */
	private boolean checkUsername() {
		// The raw, untrimmed text is stored in the state; TextUtils.isEmpty does not trim, so a
		// username made only of spaces passes this check and is trimmed only later in doLogin.
		String username = mUsernameR2EtView.getInputText();
		// 保存用户当前输入的信息
		mUsernameState.setContent(username);
		
		// 如果用户名为空
		if (TextUtils.isEmpty(username)) {
			
			mUsernameState.setErrContent("ok_err_account_empty");

			mUsernameR2EtView.display(mUsernameState);
			
			return false;
		}
		// Writing an empty error and redisplaying clears any error left on the field by an earlier
		// failed check.
		mUsernameState.setErrContent("");
		mUsernameR2EtView.display(mUsernameState);
	
		return true;
	}
	
	/**
	 * 根据用户名获取该用户下的角色信息 展示到弹出窗中
	 */
	private void displayRolesInfoByuserName(String userName) {
		// Each role becomes the server id, the literal "服 " and the role name, with newlines
		// between entries and none after the last; two roles on servers 1 and 2 give "1服 A\n2服 B".
		List<OkRoleEntity> rolesInfoList = new OkUserInfoDbHelper(mCtx).getUserRoleEntitiesByUsername(userName);
		StringBuilder displayContent = new StringBuilder();
		for (int index =0 ; index<rolesInfoList.size(); index++) {
			displayContent.append(rolesInfoList.get(index).getServerId()).append("服 ")
					.append(rolesInfoList.get(index).getRoleName());
			if (index!=rolesInfoList.size()-1) {
				displayContent.append("\n");
			}
		}
		
		// With no roles the text view keeps its current text, which is either the layout's own
		// text or the roles last shown.
		if (displayContent.length()!=0) {
			popupWindowRolesTV.setText(displayContent);
		}
		
		popupWindowUserNameTV.setText(userName);
		popupWindow.setContentView(popupWindowContentView);
		popupWindow.setWidth(DensityUtil.dip2px(mCtx, 140));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		
		// A transparent background together with outside-touchable lets a tap outside the popup
		// close it, and focusable lets the popup take key events such as back.
		popupWindow.setBackgroundDrawable( new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		// The vertical offset is minus the field's height plus 5dp, so the popup is drawn over the
		// username field, starting 5dp below its top edge, rather than below it.
		PopupWindowCompat.showAsDropDown(popupWindow,
				mUsernameR2EtView, 0,
				-(mUsernameR2EtView.getHeight()) + DensityUtil.dip2px(mCtx, 5),
				5);
	}
	
	/**
	 * 进行登录操作
	 */
	private void doLogin() {
		OkLogger.d("doLogin() is called");

		// 检查用户名和密码输入是否符合规则
		boolean ifValidUsername = checkUsername();
		// Both checks always run, with no short-circuit, so each field gives its own feedback even
		// when the other is invalid.
		boolean ifValidPwd = checkPwd();
		if (ifValidUsername && ifValidPwd) {
			OkLogger.d("begin to login");
			// 参数合法, 进行登录请求
			currentTask = 1;
			// The task id set just above is what onLoadingDialogCancel later passes to the
			// presenter; the username is trimmed here because checkUsername validated the
			// untrimmed text.
			String username = mUsernameR2EtView.getInputText().trim();
			String userPwd = mPwdR2EtView.getText().toString().trim();
			mMrLoginPresent.login(username, userPwd);
		}
	}
	
	/**
	 *初始化Present
	 */
	@Override
	protected void initPresenter() {
		// The presenter is created only once, but attachView runs on every call, so a repeated
		// initPresenter binds the same presenter to this layout again.
		if(mMrLoginPresent == null){
			mMrLoginPresent = new OkLoginPresent(mCtx);
		}
		mMrLoginPresent.attachView(this);
	}	
	
	
	/**
	 * 初始化layout
	 */
	@Override
	protected void initView() {
		/** 当前状态是否是在保存状态之中.  即处于saveState()之中. */
		isSaving = false;
		
		// saveState sets isSaving to skip focus-loss validation, and it stays set until initView
		// clears it here.
		OkLogger.d("AccountLoginLayout begin init");
		// 获取界面layout
		if (mLayoutId == 0) {
			// Each resource id is looked up by name only while its cached field is zero, so later
			// initView calls reuse it; the views are still found again every time, because
			// setContentView installs a new layout.
			mLayoutId =  ResourceUtil.getLayoutIdentifier(mCtx, "ok_account_login_layout");
		}
		// This must come before any findViewById on the dialog, since every widget is searched for
		// in the layout set here.
		mR2Dialog.setContentView(mLayoutId);
		
		// 添加返回按键
		if (mBackId == 0) {
			mBackId = ResourceUtil.getIdIdentifier(mCtx, "ok_title_back_img");
		}
		mBackIv = (ImageView) mR2Dialog.findViewById(mBackId);
		mBackIv.setOnClickListener(this);
	
		// 用户名输入框和显示密码按钮
		if (mUserId == 0) {
			mUserId = ResourceUtil.getIdIdentifier(mCtx, "ok_login_user_et");
		}
		if (mShowPasswordId == 0) {
			mShowPasswordId = ResourceUtil.getIdIdentifier(mCtx, "ok_login_pwd_cb_list_down");
		}
		mCbShowPassword = (CheckBox) mR2Dialog.findViewById(mShowPasswordId);
		mCbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// On the first initView the password field is assigned only later in this method,
				// so the listener does nothing if it fires before then.
				if (mPwdR2EtView != null) {
					if (isChecked) {
						mPwdR2EtView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					} else {
						mPwdR2EtView.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					
					// 重绘并将光标移到末尾
					mPwdR2EtView.postInvalidate();
					CharSequence text = mPwdR2EtView.getText();
					// The cursor is moved only when the text is Spannable, which avoids a cast
					// failure for any other CharSequence.
					if (text instanceof Spannable) { 
				         Spannable spanText = (Spannable)text; 
				         Selection.setSelection(spanText, text.length()); 
					}
				}
			}
		});
		// 初始化用户名输入框
		mUsernameR2EtView = (OkEditSpinnerView)mR2Dialog.findViewById(mUserId);
		mUsernameR2EtView.setOnEtFocusChangeListener(this);
		mUsernameR2EtView.setOnDropListItemClick(new OkEditSpinnerView.OnDropListItemClick() {
			
			@Override
			public void onItemClick(String curPassword) {
				// Choosing an account from the drop list fills in its password and keeps the
				// current show-password choice, so the new text is shown or masked in the same
				// way.
				if (mCbShowPassword.isChecked()) {
					mPwdR2EtView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mPwdR2EtView.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				mPwdR2EtView.setText(curPassword);
			}
		});
		mUsernameR2EtView.addTextChangedListener(new TextWatcher() {
			
			private String textBeforeChange;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				textBeforeChange = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		if (mPwdId == 0) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "ok_login_pwd_et");
		}
		mPwdR2EtView = (EditText) mR2Dialog.findViewById(mPwdId);
		EditTextUtil.setup(mPwdR2EtView);
		EditTextUtil.setup(mPwdR2EtView);

		// OK登陆按钮
		if (mLoginId == 0) {
			mLoginId = ResourceUtil.getIdIdentifier(mCtx, "ok_login_button");
		}
		mLoginBtn = (Button) mR2Dialog.findViewById(mLoginId);
		mLoginBtn.setOnClickListener(this);

		// tip按钮
		if (mTipsId == 0) {
			mTipsId = ResourceUtil.getIdIdentifier(mCtx, "ok_tips_iv");
		}
		mTipsIv = (ImageView) mR2Dialog.findViewById(mTipsId);
		mTipsIv.setOnClickListener(this);	
		
		// 用户下角色信息展示
		// content view
		if (popup_window_content_view_id == 0) {
			popup_window_content_view_id = ResourceUtil.getLayoutIdentifier(mCtx, "ok_popupwindow_roles_layout");
		}
		// The view is inflated with no parent, so its root layout parameters are not applied; the
		// popup's width and height are set explicitly each time it is shown.
		popupWindowContentView = LayoutInflater.from(mCtx).inflate(popup_window_content_view_id, null);
		
		// user name 
		if (popup_window_user_name_id ==0) {
			popup_window_user_name_id = ResourceUtil.getIdIdentifier(mCtx, "popup_window_current_username");
		}
		popupWindowUserNameTV = (TextView) popupWindowContentView.findViewById(popup_window_user_name_id);
		// roles info
		if (popup_window_roles_info_id == 0) {
			popup_window_roles_info_id = ResourceUtil.getIdIdentifier(mCtx, "popup_window_roles_info_tv");
		}
		popupWindowRolesTV = (TextView) popupWindowContentView.findViewById(popup_window_roles_info_id);
		

		// 联系我们
		if (mContactId == 0) {
			mContactId = ResourceUtil.getIdIdentifier(mCtx, "contact_us");
		}
		mContactTv = (TextView) mR2Dialog.findViewById(mContactId);
		mContactTv.setOnClickListener(this);
	
		// 快速注册账号
		if (mRegisterAccountId == 0) {
			mRegisterAccountId = ResourceUtil.getIdIdentifier(mCtx, "ok_register_account_type");
		}
		mRegisterAccountTv = (TextView) mR2Dialog.findViewById(mRegisterAccountId);
		mRegisterAccountTv.setOnClickListener(this);
		
		// This must come last because it writes into both the username view and the password
		// field, which have to be found first.
		this.restoreState();
	}

	/**
	 * 返回前一个操作
	 */
	public void onBack() {
		if (mR2Dialog != null) {
			// Hands control back to the dialog through displayR2Login, the same call the back icon
			// makes in onClick.
			mR2Dialog.displayR2Login("");
		}
	}
	
	/**
	 * 处理点击事件   
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Ids are compared in order and the first match wins; a click from a view with none of
		// these ids does nothing.
		if (mLoginId == id ) {
			// doLogin
			doLogin();
			
		} else if (mTipsId == id) {
			//帮助提示 展示当前用户名下角色信息
			// tips or close 提示按钮
			String currentUsername = mUsernameR2EtView.getInputText();
			// With an empty username the tips icon does nothing; otherwise it toggles the popup,
			// though a tap outside may already have closed the popup because it is focusable and
			// outside-touchable.
			if (!TextUtils.isEmpty(currentUsername)) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}else{
					displayRolesInfoByuserName(currentUsername);
				}
			}

		} else if (mBackId == id) {
			// 返回上一页
			mR2Dialog.displayR2Login("");
			
		}else if(mContactId == id){
			// 联系我们
			FloatingWindowManager.requestUserData(mGameAct);
			
		}  else if(mRegisterAccountId == id){
			// 快速账号注册界面
			mR2Dialog.displayR2AccountRegister("account_register");
		}  
		
	}
	
	
	@Override
	public void onEtFocusChange(View view, boolean hasFocus) {
		// Focus events that arrive before restoreState has created the state are ignored.
		if(mUsernameState != null){
			// 焦点改变事件
			if (mUsernameR2EtView == view) {
				// 用户名输入框
				if (hasFocus) {
					mUsernameState.setHasFocus(true);
				} else {
					// While isSaving is true, losing focus neither clears the flag nor validates,
					// so saving never shows empty-field errors.
					if(!isSaving ){
						mUsernameState.setHasFocus(false);
						// 检查用户名格式是否正确
						checkUsername();
					}
				}
				
			} else if (mPwdR2EtView == view) {
				// 密码输入框
				if (hasFocus) {
					// Focusing the password field marks the username as unfocused in the state
					// only; nothing is redisplayed until the next display() call.
					mUsernameState.setHasFocus(false);
				} else {
					if(!isSaving ){
						// 检查密码格式是否正确
						checkPwd();
					}
				}
			}
			
		}		
	}
	
	/**
	 * LoadingDialog取消监听, 结束掉当前的任务
	 */
	@Override
	protected void onLoadingDialogCancel() {
		// Cancels whatever task id doLogin last set; if no login has been attempted yet,
		// currentTask is still zero.
		mMrLoginPresent.cancelTask(currentTask);
	}


	@Override
	public void onPresentError(int taskId, OkError error) {
		OkLogger.d("login layout error, " + error);
		OkLogger.d("current thread = " + Thread.currentThread().getId());
		
		int errorCode = error.getCode();
		// Account-not-found codes are shown inline on the username field, which is also given
		// focus; other known codes use toasts, -3001 shows nothing, and any other code is shown
		// raw, for example "500 : msg".
		if (106 == errorCode || 101 ==errorCode) {
			//101 或 106 用户名不存在
			mUsernameState.setErrContent("ok_err_account_no_exist");
			mUsernameState.setHasFocus(true);
			mUsernameR2EtView.display(mUsernameState);
		}else if (107 == errorCode) {
			//107密码错误
			ToastUtil.show(mCtx, "ok_err_password_error");
		}else if (109 == errorCode) {
			//109账号或密码为空
			ToastUtil.show(mCtx, "ok_err_account_or_password_null");					
		}else if (110 == errorCode) {
			//110登录错误次数过多
			ToastUtil.show(mCtx, "ok_err_login_error_multi");					
		}else if (111 == errorCode) {
			//111账号异常
			ToastUtil.show(mCtx, "ok_err_account_abnormal");	
		}else if (-3000 == errorCode) {
			// 网络异常
			ToastUtil.show(mCtx, "ok_err_network");
		}else if (-3001 == errorCode) {
			// 不做提示
		}else {
			// 其余错误
			ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
		}
	}


	@Override
	public void onPresentSuccess(int taskId, ResponseData arg1) {
		
		OkLogger.d("login success");
		OkLogger.d("current thread = " + Thread.currentThread().getId());
		// The result is cast to login data without checking taskId; the dialog's callback runs
		// before dismiss, so the dialog still exists when the result is passed on.
		ResponseLoginData bodyData = (ResponseLoginData)arg1;
		mR2Dialog.callbackOnSuccess(bodyData);
		mR2Dialog.dismiss();
	}
	

	@Override
	protected void restoreState() {
		
		// The state is created only once and starts with focus, so when there is nothing to
		// prefill the username field is shown focused and empty.
		if(mUsernameState == null){
			mUsernameState = new OkEditSpinnerView.State();
			mUsernameState.setHasFocus(true);
		}		
		
		// 是否有默认需要输入的账号、密码，有则使用
		// 如果默认用户名密码为空，则取本地保存的第一个账号信息。设置用户名和密码的默认值
		// 如果没有默认用户名密码，则什么都不显示，默认用户名框获取焦点
		if (!TextUtils.isEmpty(populatedUsername) && !TextUtils.isEmpty(populatedPassword)) {
			// The populated values are used only when both are non-empty; otherwise the first
			// stored account is used, and its password is filled in only when its username is
			// non-empty.
			mUsernameState.setContent(populatedUsername);
			mUsernameState.setErrContent("");
			mUsernameState.setHasFocus(false);
			mPwdR2EtView.setText(populatedPassword);
			mUsernameState.setErrContent("");
			mUsernameState.setHasFocus(false);
		} else {
			List<OkUserInfoDbHelper.AccountInfoEntity> accountInfoList = new OkUserInfoDbHelper(mCtx).getAllAccountInfo();
			if (null != accountInfoList
					&& accountInfoList.size() > 0) {
				OkUserInfoDbHelper.AccountInfoEntity firstAccount = accountInfoList.get(0);
				String firstUsername = firstAccount.getUsername();
				String firstUserPwd = firstAccount.getPassword();
				
				// 默认设置帐户名为第一个账号的帐户信息
				if (!TextUtils.isEmpty(firstUsername)) {
					mUsernameState.setContent(firstUsername);
					mUsernameState.setErrContent("");
					mUsernameState.setHasFocus(false);
					
					// 默认设置密码为第一个账号的密码信息
					if (!TextUtils.isEmpty(firstUserPwd)) {
						mPwdR2EtView.setText(firstUserPwd);
						mUsernameState.setErrContent("");
						mUsernameState.setHasFocus(false);
					}
				}
			} 
		}
		// This is the only point where the prepared username state reaches the view; the password
		// was set directly on its field.
		mUsernameR2EtView.display(mUsernameState);
	}


	@Override
	protected void saveState() {
		// Only the username text is saved; the password stays in its field, and isSaving stays
		// true until the next initView.
		isSaving = true;
		mUsernameState.setContent(mUsernameR2EtView.getInputText());
	}

	/**
	 * These setters take effect only when called before restoreState, which is the only place the
	 * populated values are read after construction.
	 */
	public void setPopulatedPassword(String populatedPassword) {
		this.populatedPassword = populatedPassword;
	}

	public void setPopulatedUsername(String populatedUsername) {
		this.populatedUsername = populatedUsername;
	}

}
