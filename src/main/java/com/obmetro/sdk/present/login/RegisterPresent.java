/*
 * Registers a new account with a username and password by sending a RegisterRequest through
 * LoginViewModel, the same model used for logins. On success the new user id from the
 * ResponseLoginData and the username and password kept by register are written to shared
 * preferences with an empty phone, and an account row is inserted in the local database. The
 * attached view is told under tag 1, the same tag the password login uses, and an SDK instance
 * obtained through OkReflectHelper is then logged out.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RegisterRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.LoginViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.obmetro.sdk.view.OkBaseView;

public class RegisterPresent implements OkBasePresent {

    private OkBaseView view;
    private OkBaseModel model;
    private Context context;
    /**
     * Kept from register because the success callback reads only the user id from the response.
     */
    private String username;
    private String password;

    public RegisterPresent(Context context){
        this.context = context;
    }

    @Override
    public void attachView(OkBaseView mvpView) {
        this.view = mvpView;
    }

    @Override
    public void detachView(OkBaseView mvpView) {
        view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OkLogger.d("Login Model(As an account register model) on success");
        String userId = ((ResponseLoginData) (Object) data).getUid();
        SharedPreferenceUtil.putUsername(context,username);
        SharedPreferenceUtil.putPassword(context,password);
        SharedPreferenceUtil.putPhone(context,"");
        SharedPreferenceUtil.putUserId(context,userId);
        OkUserInfoDbHelper.AccountInfoEntity accountInfoEntity =
                new OkUserInfoDbHelper.AccountInfoEntity(userId, username, "", password);
        OkUserInfoDbHelper dbHelper = new OkUserInfoDbHelper(context);
        dbHelper.insertAccountInfo(accountInfoEntity);
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
        //log out of the qiyu SDK
        if(null != OkReflectHelper.getQiyuSdk()){
            OkReflectHelper.getQiyuSdk().logout(context);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Login Model(As an account register model) on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }

    @Override
    public void cancelTask(int type) {
        boolean isCancel = false;

        // There is one model, so any type cancels it; the type is only echoed back in the -3001
        // error.
        if (null != model) {
            isCancel = model.cancelTask();
        }
        if (isViewAttached() && isCancel) {//remove the loading now.
            OkError error = new OkError(-3001, "USER CANCEL THE TASK");
            view.onPresentError(type, error);
        }
    }

    public void register(String userName, String password){
        this.username = userName;
        this.password = password;
        if (isViewAttached()) {
            view.showLoading();
        }
        RegisterRequest registerRequest = new RegisterRequest(context, userName, password,
                "user","");
        // Each register call replaces model, so cancelTask only reaches the latest request.
        model = new LoginViewModel(context, this, registerRequest);
        model.executeTask();
    }
}
