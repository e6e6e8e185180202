/*
 * Drives the two-step password reset: requireCode asks for a PWD-type verification code, then
 * findPassword sends the phone, the code and the new password. Both share currentTask (11 for the
 * code, 12 for the reset), which the model callbacks read to decide what to persist and which tag
 * to pass to the view, so only one request should be in flight at a time. After a successful reset
 * the new password goes into shared preferences and an account row is inserted in the local
 * database with the stored user id, name and phone.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.FindPasswordRequest;
import com.obmetro.sdk.entity.request.RequestCodeData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.FindPwdViewModel;
import com.obmetro.sdk.model.login.VerifyCodeViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

/**
 * Find Password actions
 */

public class FindPwdPresent implements OkBasePresent {

    private OkBaseView view;//View
    private Context context;//Context

    private OkBaseModel codeModel;//Model
    private OkBaseModel findPwdModel;
    private String username;
    /**
     * Kept from findPassword so that onModelSuccess can persist it once the server accepts the
     * reset.
     */
    private String password;
    private int currentTask;

    public FindPwdPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(OkBaseView mvpView) {
        view = mvpView;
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
        OkLogger.d("Find PWD MODEL on success");
        // Only the reset (12) changes stored credentials; a code request success goes straight to
        // the view. The id, name and phone come from shared preferences, not from the response, so
        // they reflect the account saved by the last login.
        if (currentTask == 12) {
            SharedPreferenceUtil.putPassword(context, password);
            String userId = SharedPreferenceUtil.getUserId(context);
            String userName = SharedPreferenceUtil.getUsername(context);
            String phone = SharedPreferenceUtil.getPhone(context);
            OkUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new OkUserInfoDbHelper.AccountInfoEntity(userId, userName,
                    phone, password);
            OkUserInfoDbHelper dbHelper = new OkUserInfoDbHelper(context);
            dbHelper.insertAccountInfo(accountInfoEntity);
        }
        // Persistence above happens even when no view is attached; only the UI notification
        // depends on it.
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(currentTask, data);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Find PWD MODEL on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(currentTask, error);
        }
    }

    @Override
    public void cancelTask(int type) {
        boolean isCancel = false;
        switch (type) {
            case 11:
                if (null != codeModel) {
                    OkLogger.d("user cancel the require code task");
                    isCancel = codeModel.cancelTask();
                }
                break;
            case 12:
                if (null != findPwdModel) {
                    OkLogger.d("user cancel the find pwd task");
                    isCancel = findPwdModel.cancelTask();
                }
                break;
            default:
                break;
        }

        // Reports a cancel as error -3001 under the cancelled type, and only when the model's
        // cancelTask returned true; an unknown type or a model never created leaves isCancel false
        // and the view untouched.
        if (isViewAttached() && isCancel) {//remove the loading now.
            OkError error = new OkError(-3001, "USER CANCEL THE TASK");
            view.onPresentError(type, error);
        }
    }

    public void requireCode(String phone) {
        currentTask = 11;
        if (isViewAttached()) {
            view.showLoading();
        }
        RequestCodeData requestCodeData = new RequestCodeData(context, phone,
                RequestCodeData.Type.PWD);

        codeModel = new VerifyCodeViewModel(this, requestCodeData);
        codeModel.executeTask();
    }

    public void findPassword(String phone, String verify, String password) {
        currentTask = 12;
        this.username = phone;
        this.password = password;
        if (isViewAttached()) {
            view.showLoading();
        }
        FindPasswordRequest findPasswordRequest = new FindPasswordRequest(context,
                phone, password, verify);

        findPwdModel = new FindPwdViewModel(this, findPasswordRequest);
        findPwdModel.executeTask();
    }
}
