/*
 * Runs every login flow for an attached view: username and password, guest, free login by phone
 * and token, and a LOGIN-type verification code request. Each entry point sets currentTask (1
 * login, 2 guest, 3 free, 4 code), shows loading, builds its request and runs a model that calls
 * back onModelSuccess or onModelFail on this object. The success handler reads currentTask to
 * decide which fields of the ResponseLoginData go into shared preferences and whether an account
 * row is stored in the local database, then passes the same tag to the view. Because one
 * currentTask is shared, a result that arrives after another task has started is handled under the
 * newer tag.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.FreeLoginRequest;
import com.obmetro.sdk.entity.request.GuestLoginRequestData;
import com.obmetro.sdk.entity.request.LoginRequest;
import com.obmetro.sdk.entity.request.RequestCodeData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.LoginViewModel;
import com.obmetro.sdk.model.login.VerifyCodeViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

/**
 * All the login customer actions will be done here!!...
 */

public class OkLoginPresent implements OkBasePresent {

    private OkBaseView mOkBaseView;//View
    private OkBaseModel mR2LoginModel;//Login
    private OkBaseModel mR2CodeModel;//Get requirement code
    private OkBaseModel mFreeLoginModel;//FreeLogin
    private OkBaseModel mR2GuestLoginModel;//Guest Login
    private Context mCtx;
    private int currentTask;
    private String username;
    /**
     * Password from login, kept so the success callback can store it; only task 1 reads it.
     */
    private String password;

    public OkLoginPresent(Context context) {
        mCtx = context;
    }

    @Override
    public void attachView(OkBaseView view) {
        mOkBaseView = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        mOkBaseView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mOkBaseView != null;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // Task 4 only forwards the code response; no user data is read or stored.
        if (currentTask == 4) {//Get Code
            OkLogger.d("Get Code Model on success");
            if (isViewAttached()) {
                mOkBaseView.dismissLoading();
                mOkBaseView.onPresentSuccess(currentTask, data);
            }
        } else {//Login
            OkLogger.d("Login Model on success");
            // For tasks 1 to 3 the response is cast to ResponseLoginData, so every login model
            // must answer with that type.
            String userId = ((ResponseLoginData) (Object) data).getUid();
            String userName = ((ResponseLoginData) (Object) data).getUserName();
            String phone = ((ResponseLoginData) (Object) data).getPhone();

            // A phone of "0" is treated as no phone: a response with phone "0" leaves phone as an
            // empty string, which is then stored in preferences and, for task 1, in the database
            // row.
            if (phone != null && "0".equals(phone)) {
                phone = "";
            }
            // Only the username and password login writes a database row, as it is the only flow
            // that sets the password field; guest and free login store an empty password instead.
            if (currentTask == 1) {
                SharedPreferenceUtil.putUserId(mCtx, userId);//key userId
                SharedPreferenceUtil.putUsername(mCtx, userName);//use the userName
                SharedPreferenceUtil.putPassword(mCtx, password);//user has an password
                // A null phone is stored as an empty string; any non-empty phone is stored as
                // received.
                if (TextUtils.isEmpty(phone)) {
                    SharedPreferenceUtil.putPhone(mCtx, "");
                } else {
                    SharedPreferenceUtil.putPhone(mCtx, phone);
                }
                OkUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new OkUserInfoDbHelper.AccountInfoEntity(userId, userName,
                        phone, password);
                OkUserInfoDbHelper dbHelper = new OkUserInfoDbHelper(mCtx);
                dbHelper.insertAccountInfo(accountInfoEntity);
            } else if (currentTask == 2) {//Guest
                SharedPreferenceUtil.putUserId(mCtx, userId);
                // The user id and username are stored either way; the branch only decides whether
                // the phone is kept or blanked.
                if (TextUtils.isEmpty(phone)) {//if a new user
                    SharedPreferenceUtil.putUsername(mCtx, userName);//use the userName
                    SharedPreferenceUtil.putPhone(mCtx, "");
                } else {//if a bind user
                    SharedPreferenceUtil.putPhone(mCtx, phone);
                    SharedPreferenceUtil.putUsername(mCtx, userName);//use the userName
                }
                SharedPreferenceUtil.putPassword(mCtx, "");//user has no password yet
            } else if (currentTask == 3) {//FreeLogin
                SharedPreferenceUtil.putUserId(mCtx, userId);
                SharedPreferenceUtil.putUsername(mCtx, userName);
                SharedPreferenceUtil.putPhone(mCtx, userName);//WARN: the phone is store at username field
                SharedPreferenceUtil.putPassword(mCtx, "");
            }

            if (isViewAttached()) {
                mOkBaseView.dismissLoading();
                mOkBaseView.onPresentSuccess(currentTask, data);
            }
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Login Model on fail");
        if (isViewAttached()) {
            mOkBaseView.dismissLoading();
            mOkBaseView.onPresentError(currentTask, error);
        }
    }

    @Override
    public void cancelTask(int type) {
        boolean isCancel = false;

        switch (type) {
            case 1:
                OkLogger.d("user cancel the username login task");
                if (null != mR2LoginModel) {
                    isCancel = mR2LoginModel.cancelTask();
                }
                break;
            case 2:
                OkLogger.d("user cancel the guest login task");
                if (null != mR2GuestLoginModel) {
                    isCancel = mR2GuestLoginModel.cancelTask();
                }
                break;
            case 3:
                OkLogger.d("user cancel the free login task");
                if (null != mFreeLoginModel) {
                    isCancel = mFreeLoginModel.cancelTask();
                }
                break;
            case 4:
                OkLogger.d("user cancel the require code task");
                if (null != mR2CodeModel) {
                    isCancel = mR2CodeModel.cancelTask();
                }
                break;
            default:
                break;
        }
        // This presenter sends the shared OkConstants.CANCEL_ERROR, and only when the model
        // existed and its cancelTask returned true.
        if (isViewAttached() && isCancel) {//remove the loading now.
            mOkBaseView.onPresentError(type, OkConstants.CANCEL_ERROR);
        }
    }

    /**
     * Username and password login. Tags the task as 1.
     */
    public void login(String username, String password) {
        currentTask = 1;
        this.username = username;
        this.password = password;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        LoginRequest loginRequest = new LoginRequest(mCtx,
                username, password);

        mR2LoginModel = new LoginViewModel(mCtx, this, loginRequest);

        mR2LoginModel.executeTask();
    }

    /**
     * Guest login. Tags the task as 2.
     */
    public void guestLogin() {
        currentTask = 2;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        GuestLoginRequestData guestLoginRequestData = new GuestLoginRequestData(mCtx);
        // Guest, free and password logins all go through LoginViewModel; only the request type and
        // the task tag differ.
        mR2GuestLoginModel = new LoginViewModel(mCtx, this, guestLoginRequestData);
        mR2GuestLoginModel.executeTask();
    }

    /**
     * Free login with a phone and an access token. Tags the task as 3.
     */
    public void freeLogin(String phone,String cm_access_token) {
        // Called by OkGetphonePresent with an empty token once it has decrypted the phone.
        currentTask = 3;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        FreeLoginRequest mFreeLoginRequest = new FreeLoginRequest(mCtx,phone,cm_access_token);

        mFreeLoginModel = new LoginViewModel(mCtx, this, mFreeLoginRequest);

        mFreeLoginModel.executeTask();
    }

    public void doRequireCode(String phone) {
        currentTask = 4;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        RequestCodeData requestCodeData = new RequestCodeData(mCtx, phone,
                RequestCodeData.Type.LOGIN);

        // The code request uses a separate VerifyCodeViewModel, and its success is the only one
        // not cast to ResponseLoginData.
        mR2CodeModel = new VerifyCodeViewModel(this, requestCodeData);
        mR2CodeModel.executeTask();
    }
}
