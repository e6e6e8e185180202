/*
 * Starts a ShowRebateRequest through an AuthModel as soon as it is built, and relays the model's
 * result to the caller's OkCallback as a RebateDataResponse. The view methods are empty stubs and
 * no view is tracked.
 */
package com.obmetro.sdk.privated.presenter;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.AuthModel;
import com.obmetro.sdk.privated.rebate.request.ShowRebateRequest;
import com.obmetro.sdk.privated.rebate.response.RebateDataResponse;
import com.obmetro.sdk.view.OkBaseView;

public class AuthPresenter implements OkBasePresent {
    private Context context;
    private OkCallback<RebateDataResponse> callback;

    /**
     * Leaves callback null and sends no request.
     */
    public AuthPresenter() {
    }

    public AuthPresenter(Context context, OkCallback<RebateDataResponse> callback) {
        this.callback=callback;
        this.context = context;
        ShowRebateRequest showRebateRequest = new ShowRebateRequest(context);

        AuthModel authModel = new AuthModel(context, this, showRebateRequest);
        // The callback is stored before the model starts, so it is already set when a result
        // arrives; callers need no further call.
        authModel.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // AuthModel only passes a RebateDataResponse to onModelSuccess, so this cast holds.
        callback.onSuccess((RebateDataResponse) responseData);
    }

    @Override
    public void onModelFail(OkError error) {
        callback.onFail(error);
    }

    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskId) {

    }
}
