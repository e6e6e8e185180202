/*
 * Binds the current account to a phone: doRequireCode requests a BIND-type verification code, and
 * doBind submits the phone, the code and the password through a BindViewModel. currentTask holds
 * the tag of the last started step, and both model callbacks read it to tag the view notification.
 * On a successful bind, the username and phone from the response replace those in shared
 * preferences, and an account row is inserted in the local database with the stored user id and
 * the password given to doBind.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.BindAccountRequest;
import com.obmetro.sdk.entity.request.RequestCodeData;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.BindViewModel;
import com.obmetro.sdk.model.login.VerifyCodeViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

/**
 * Bind actions, all the DATA GET work will be done here!
 */

public class OkBindPresent implements OkBasePresent {

    private OkBaseView mOkBaseView;//View
    private OkBaseModel mR2CodeModel;//Model
    private OkBaseModel mR2BindModel;//Model
    private Context mCtx;//Context
    /**
     * Password passed to the latest doBind, kept until its success callback writes it to the
     * database.
     */
    private String mPassword;

    //The tag of the running task: 31 require code, 32 bind.
    private int currentTask;

    public OkBindPresent(Context context) {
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
    public void cancelTask(int type) {
        boolean isCancel = false;

        switch (type) {
            case 31:
                if (null != mR2CodeModel) {
                    OkLogger.d("user cancel the require code task");
                    isCancel = mR2CodeModel.cancelTask();
                }
                break;
            case 32:
                if (null != mR2BindModel) {
                    OkLogger.d("user cancel the bind task");
                    isCancel = mR2BindModel.cancelTask();
                }
                break;
            default:
                break;
        }
        // A cancel is reported as error -3001 under the requested type, and only if the matching
        // model existed and its cancelTask returned true.
        if (isViewAttached() && isCancel) {//remove the loading now.
            OkError error = new OkError(-3001, "USER CANCEL THE TASK");
            mOkBaseView.onPresentError(type, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OkLogger.d("BIND MODEL on success");
        // The view is notified before the bind result is persisted, so code in onPresentSuccess
        // that reads shared preferences still sees the old username and phone.
        if (isViewAttached()) {
            mOkBaseView.dismissLoading();
            mOkBaseView.onPresentSuccess(currentTask, data);
        }

        if (currentTask == 32) {
            //data is a ResponseBindData
            ResponseBindData d = ((ResponseBindData) data);
            // The user id is not taken from the bind response; it is the value stored at login.
            String userId = SharedPreferenceUtil.getUserId(mCtx);
            String userName = d.getUsername();
            String phone = d.getPhone();
            SharedPreferenceUtil.putUsername(mCtx,userName);
            SharedPreferenceUtil.putPhone(mCtx,phone);
            //store the data to SQLITE and SP, use the mPassword store
            OkUserInfoDbHelper.AccountInfoEntity accountInfoEntity =
                    new OkUserInfoDbHelper.AccountInfoEntity(userId, userName, phone, mPassword);

            OkUserInfoDbHelper dbHelper = new OkUserInfoDbHelper(mCtx);
            dbHelper.insertAccountInfo(accountInfoEntity);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("BIND MODEL on fail");
        if (isViewAttached()) {
            mOkBaseView.dismissLoading();
            mOkBaseView.onPresentError(currentTask, error);
        }
    }

    public void doRequireCode(String phone) {
        currentTask = 31;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        RequestCodeData requestCodeData = new RequestCodeData(mCtx, phone,
                RequestCodeData.Type.BIND);

        mR2CodeModel = new VerifyCodeViewModel(this, requestCodeData);
        mR2CodeModel.executeTask();
    }

    public void doBind(String phone, String code, String password) {
        currentTask = 32;
        // Saved before the request starts so the password is available when the response arrives.
        mPassword = password;
        if (isViewAttached()) {
            mOkBaseView.showLoading();
        }
        BindAccountRequest bindRequest = new BindAccountRequest(mCtx);
        bindRequest.setPhoneBind(phone, code, password);

        mR2BindModel = new BindViewModel(this, bindRequest);
        mR2BindModel.executeTask();
    }
}
