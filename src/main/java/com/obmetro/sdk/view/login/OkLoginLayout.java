/*
 * Shows the first login screen of an OkLoginDialog, with guest or one-key login, SMS-code login,
 * account login and a service-contact entry. Requests go through an OkLoginPresent, and any
 * success is passed to the dialog's callbackOnSuccess before the dialog is dismissed. One-key
 * login uses a ShanYanSdk class reached only by reflection: initView creates it once when
 * READ_PHONE_STATE is granted and metadata enables it, and later calls invoke its methods on the
 * stored instance. init can also start a single automatic guest login per install when metadata
 * asks for it.
 */
package com.obmetro.sdk.view.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login.OkLoginPresent;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.PreferenceUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.OkEditTextView;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*********************************************************
 * packageName: com.obmetro.sdk.view.login
 */

public class OkLoginLayout extends OkBaseLayout implements OkEditTextView.OnEtFocusChangeListener {

    /**
     * Task ids stored in currentTask and handed to the presenter's cancelTask; OkCodeLoginLayout
     * uses FREE_LOGIN and REQUIRE_CODE as well.
     */
    public static final int USERNAME_LOGIN = 1;
    public static final int GUEST_LOGIN = 2;
    public static final int FREE_LOGIN = 3;
    public static final int REQUIRE_CODE = 4;
    private String populatedUsername;//获取数据显示
    private String populatedPassword;

    private OkLoginDialog mR2Dialog;

    private int mLayoutId;
    private int mGuestOrOneKeyLoginId;
    private int mMsgLoginId;
    private int mAccountLoginId;
    private FrameLayout mGuestOrOneKeyLoginLayout;
    private FrameLayout mMsgLoginLayout;
    private FrameLayout mAccountLoginTv;
    private int mCloseId;
    private int mServiceContactId;
    private TextView mServiceContact;

    private int currentTask;

    private OkLoginPresent mMrLoginPresent;

    /**
     * Instance of the reflected ShanYanSdk class, or null when it was not created; the methods
     * that invoke it check for null first.
     */
    private Object shanYanSdk;

    public void setPopulatedUsername(String populatedUsername) {
        this.populatedUsername = populatedUsername;
    }
    public void setPopulatedPassword(String populatedPassword) {
        this.populatedPassword = populatedPassword;
    }

    /**
     * Set in initView; onClick reads it to choose between one-key and guest login.
     */
    private boolean isPermissionGranted = false;

    /**
     * A saved phone number takes precedence over the saved username.
     */
    public OkLoginLayout(OkLoginDialog dialog, Activity act) {
        super(act);
        this.mR2Dialog = dialog;
        String phone = SharedPreferenceUtil.getPhone(act);
        if (TextUtils.isEmpty(phone)) {
            populatedUsername = SharedPreferenceUtil.getUsername(act.getApplicationContext());
        } else {
            populatedUsername = phone;
        }
        populatedPassword = SharedPreferenceUtil.getPassword(act.getApplicationContext());
    }

    /**
     * 游客登录
     */
    private void doGuestLogin() {
        OkLogger.d("doGuestLogin() is called");
        currentTask = GUEST_LOGIN;
        mMrLoginPresent.guestLogin();
    }

    /**
     * 免密登录
     */
    private void doFreeLogin() {
        /** 无密登陆 **/
        currentTask = FREE_LOGIN;
        // currentTask is already FREE_LOGIN even when the SDK is absent, in which case only a log
        // line is written and no request is sent. Reflection errors are printed and swallowed.
        try {
            if (shanYanSdk == null) {
             OkLogger.d("闪验未初始化");
            } else {
                Method method = Class.forName("com.obmetro.sdk.shanyan.ShanYanSdk").getMethod("doFreeLogin", OkLoginPresent.class);
                method.invoke(shanYanSdk, mMrLoginPresent);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Passes the game activity and this dialog to the SDK's initListener by reflection; skipped
     * when shanYanSdk is null.
     */
    private void initListener() {
        if (shanYanSdk == null) {
            OkLogger.d("闪验未初始化");
        } else {
            try {
                Method method = Class.forName("com.obmetro.sdk.shanyan.ShanYanSdk").getMethod("initListener", Activity.class, OkLoginDialog.class);
                method.invoke(shanYanSdk, mGameAct, mR2Dialog);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    private void initShanYan(Context context) {
        try {
            // getMethod runs before newInstance, so a missing class or method leaves shanYanSdk
            // null, while an error inside initSYSDK leaves the instance set. The app id and key
            // come from MetadataHelper.
            Class<?> shanyanSdkClass = Class.forName("com.obmetro.sdk.shanyan.ShanYanSdk");
            Method method = shanyanSdkClass.getMethod("initSYSDK", Context.class, String.class, String.class);
            shanYanSdk = shanyanSdkClass.newInstance();
            method.invoke(shanYanSdk, context, MetadataHelper.getShanYanAppId(context), MetadataHelper.getShanYanAppKey(context));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Runs even after a failure above; it only logs when shanYanSdk stayed null.
        initListener();
    }

    @Override
    public void init() {
        super.init();
        boolean autoLogin = MetadataHelper.isAutoGuestLogin(mCtx); // 是否设置自动游客登陆

        // The flag is stored with the key as its own value, so on later runs the stored value
        // equals the key and the auto login is skipped until preferences are cleared.
        if (autoLogin) {  //一次安装 仅自动登录一次
            String key = OkConstants.AUTO_GUEST_LOGIN_FLAG;
            String value = PreferenceUtil.getString(mCtx, key);
            if (!TextUtils.equals(key, value)) {
                PreferenceUtil.putString(mCtx, key, key);
                OkLogger.d("开始自动游客登陆....");
                // Runs on the UI thread; mMrLoginPresent must already be set by initPresenter when
                // doGuestLogin runs.
                mGameAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OkLogger.d("自动游客登陆....");
                        doGuestLogin();
                    }
                });
            }
        }
    }

    @Override
    protected void initPresenter() {
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new OkLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    protected void initView() {
        OkLogger.d("LoginLayout begin init");

        // The permission is checked again on every initView, but the SDK is created only while
        // shanYanSdk is still null.
        isPermissionGranted =
                ActivityCompat.checkSelfPermission(mGameAct, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (isPermissionGranted && MetadataHelper.isShanYanEnable(mCtx) && shanYanSdk == null) {
            initShanYan(mGameAct.getApplicationContext());
        }
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_login");
        }
        mR2Dialog.setContentView(mLayoutId);

        if (mCloseId == 0) {
            mCloseId = ResourceUtil.getIdIdentifier(mCtx, "ok_login_title_close_img");
        }

        if (mGuestOrOneKeyLoginId == 0) {
            mGuestOrOneKeyLoginId = ResourceUtil.getIdIdentifier(mCtx, "guest_or_one_key_login_layout");
        }

        mGuestOrOneKeyLoginLayout = (FrameLayout) mR2Dialog.findViewById(mGuestOrOneKeyLoginId);
        mGuestOrOneKeyLoginLayout.setOnClickListener(this);

        if (mMsgLoginId == 0) {
            mMsgLoginId = ResourceUtil.getIdIdentifier(mCtx, "msg_code_login_layout");
        }
        mMsgLoginLayout = (FrameLayout) mR2Dialog.findViewById(mMsgLoginId);
        mMsgLoginLayout.setOnClickListener(this);

        if (mAccountLoginId == 0) {
            mAccountLoginId = ResourceUtil.getIdIdentifier(mCtx, "account_login_tv");
        }
        mAccountLoginTv = (FrameLayout) mR2Dialog.findViewById(mAccountLoginId);
        mAccountLoginTv.setOnClickListener(this);

        if (mServiceContactId == 0) {
            mServiceContactId = ResourceUtil.getIdIdentifier(mCtx, "id_ok_ui_login_base_service_contact");
        }
        mServiceContact = (TextView) mR2Dialog.findViewById(mServiceContactId);
        mServiceContact.setOnClickListener(this);
        restoreState();
    }

    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        // Views are matched by id against the cached ids, not by reference.
        if (mGuestOrOneKeyLoginId == buttonId) {
            // Permission and metadata are re-read on each click; when either is missing, guest
            // login is used instead of one-key login.
            if (isPermissionGranted && MetadataHelper.isShanYanEnable(mCtx)) {
                doFreeLogin();
            } else {
                doGuestLogin();
            }
        } else if (mMsgLoginId == buttonId){
            mR2Dialog.displayCodeLogin();
        } else if (mAccountLoginId == buttonId){
            mR2Dialog.displayR2AccountLogin();
        } else if (mServiceContactId == buttonId) {
            FloatingWindowManager.requestUserData(mGameAct);
        }
    }

    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int taskId, OkError error) {
        OkLogger.d("login layout error, " + error);
        OkLogger.d("current thread = "
                + Thread.currentThread().getId());

        int code = error.getCode();
        // Listed codes map to string resources, -3001 shows nothing, and any other code shows
        // "code : message" as raw text.
        if (109 == code) {
            ToastUtil.show(mCtx, "ok_err_account_or_password_null");
        } else if (110 == code) {
            ToastUtil.show(mCtx, "ok_err_login_error_multi");
        } else if (111 == code) {
            ToastUtil.show(mCtx, "ok_err_account_abnormal");
        }

        else if (-3000 == code) {
            ToastUtil.show(mCtx, "ok_err_network");
        } else if (-3001 != code) {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }

    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData tData) {
         OkLogger.d("login success");
        OkLogger.d("current thread = "
                + Thread.currentThread().getId());

        // Every success, whatever its taskId, is passed on as a ResponseLoginData, and then the
        // dialog is closed.
        mR2Dialog.callbackOnSuccess((ResponseLoginData) tData);
        mR2Dialog.dismiss();
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {
    }
}
