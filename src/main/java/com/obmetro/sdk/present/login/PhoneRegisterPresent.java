/*
 * Presenter for phone sign-up in two steps. requestRegisterCode() asks for a verification code
 * through VerifyCodeViewModel, then registerByPhone() submits phone, password and code through a
 * LoginViewModel. Both models call back into the same onModelSuccess and onModelFail, so the
 * shared taskCode field, set to 21 or 22 by the last call started, decides how a result is routed.
 * On a successful registration the account is written to shared preferences and the local account
 * database before the view is told. Starting the second step before the first returns gives the
 * first result the tag 22 as well.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestCodeData;
import com.obmetro.sdk.entity.request.RegisterRequest;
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

public class PhoneRegisterPresent implements OkBasePresent {

    private Context context;
    private OkBaseView view;
    private OkBaseModel codeModel;
    private OkBaseModel registerModel;

    private String phone;
    private String password;

    /**
     * Tag of the last task started: 21 for the code request and 22 for registration. The callbacks
     * read this tag rather than knowing which model answered.
     */
    private int taskCode;

    public PhoneRegisterPresent(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Each code picks its own model, so cancelling 21 leaves a running registration alone. Any
     * other code cancels nothing and reports nothing. The view gets error -3001 only if the chosen
     * model confirms the cancel.
     */
    @Override
    public void cancelTask(int taskCode) {
        boolean canceld = false;

        switch (taskCode) {
            case 21: {
                if (codeModel != null) {
                    OkLogger.d("user cancel the require code task");
                    canceld = codeModel.cancelTask();
                }
                break;
            }
            case 22: {
                if (registerModel != null) {
                    OkLogger.d("user cancel the phone register task");
                    canceld = registerModel.cancelTask();
                }
                break;
            }
            default:
                break;
        }

        if (!isViewAttached() || !canceld) {
            return;
        }

        OkError err = new OkError(-3001, "USER CANCEL THE TASK");
        view.onPresentError(taskCode, err);
    }

    /**
     * 请求手机注册验证码
     */
    public void requestRegisterCode(String phone) {
        taskCode = 21;

        if (isViewAttached()) {
            view.showLoading();
        }

        RequestCodeData requestcode = new RequestCodeData(context, phone, RequestCodeData.Type.REGISTER);
        // Replacing codeModel on a retry means only the newest code request can be cancelled.
        codeModel = new VerifyCodeViewModel(this, requestcode);
        codeModel.executeTask();
    }

    /**
     * 手机号注册，与登录使用同一个模型提交
     */
    public void registerByPhone(String phone, String psw, String verifycode) {
        taskCode = 22;
        // Phone and password are kept because onModelSuccess saves them; the response supplies
        // only the uid and the user name.
        this.phone = phone;
        this.password = psw;

        if (isViewAttached()) {
            view.showLoading();
        }

        RegisterRequest request = new RegisterRequest(context, phone, psw, "phone", verifycode);
        registerModel = new LoginViewModel(context, this, request);
        registerModel.executeTask();
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("FPhone Register MODEL on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(taskCode, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OkLogger.d("Phone Register MODEL on success");

        if (taskCode == 22) {
            // 注册成功，则保存当前的登录信息
            ResponseLoginData loginData = (ResponseLoginData)data;
            String uid = loginData.getUid();
            String username = loginData.getUserName();
            SharedPreferenceUtil.putUserId(context, uid);
            SharedPreferenceUtil.putUsername(context, username);
            SharedPreferenceUtil.putPhone(context, phone);
            SharedPreferenceUtil.putPassword(context, password);

            // The same four values also go into the account database, through a new
            // OkUserInfoDbHelper on each success.
            OkUserInfoDbHelper.AccountInfoEntity account = new OkUserInfoDbHelper.AccountInfoEntity(uid, username, phone, password);
            OkUserInfoDbHelper db = new OkUserInfoDbHelper(context);
            db.insertAccountInfo(account);

        }

        // Saving happens first, so a success with no attached view still records the account.
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(taskCode, data);
        }
    }
}
