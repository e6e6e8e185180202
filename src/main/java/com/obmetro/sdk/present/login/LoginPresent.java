/*
 * Presenter that drives a username and password login. login() shows loading, builds a
 * LoginRequest and hands it to a LoginViewModel, which answers through onModelSuccess or
 * onModelFail. Both callbacks reach the view only while one is attached, and always with task code
 * 1. A success stores the username whether or not a view is attached.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.LoginRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.login.LoginViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;

public class LoginPresent implements OkBasePresent {

    private Context context;
    private OkBaseView view;
    private OkBaseModel model;

    /**
     * Holds the name from the latest login() call so onModelSuccess can save it; the response data
     * is not read for it, so a second login() before the first returns overwrites the saved name.
     */
    private String username;

    public LoginPresent(Context ctx) {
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
     * Only the newest model can be cancelled. The view hears of it, with the caller's task code
     * and the shared CANCEL_ERROR, only when the model reports that the cancel took effect and a
     * view is still attached.
     */
    @Override
    public void cancelTask(int taskCode) {
        boolean canceld = false;

        if(model != null) {
            canceld = model.cancelTask();
        }

        if(!isViewAttached() || !canceld) {
            return;
        }
        view.onPresentError(taskCode, OkConstants.CANCEL_ERROR);
    }

    public void login(String username, String password) {
        this.username = username;

        if (isViewAttached()) {
            view.showLoading();
        }

        LoginRequest request = new LoginRequest(context, username, password);
        // Each call replaces model, so a later cancelTask reaches this request and no longer an
        // earlier one.
        model = new LoginViewModel(context, this, request);
        model.executeTask();
    }

    @Override
    public void onModelFail(OkError error) {
        OkLogger.d("Login Model on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OkLogger.d("Login Model on success");
        // Saved before the view check, so the name is stored even after the view has detached.
        SharedPreferenceUtil.putUsername(context, username);
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }
}
