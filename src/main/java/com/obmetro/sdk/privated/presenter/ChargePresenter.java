/*
 * Sends a DownloadRebateRequest through a ChargeModel from within the constructor and passes the
 * outcome to the caller's OkCallback as a RebateDownloadResponse. The view methods do nothing, and
 * isViewAttached always returns false.
 */
package com.obmetro.sdk.privated.presenter;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.ChargeModel;
import com.obmetro.sdk.privated.rebate.request.DownloadRebateRequest;
import com.obmetro.sdk.privated.rebate.response.RebateDownloadResponse;
import com.obmetro.sdk.view.OkBaseView;

public class ChargePresenter implements OkBasePresent {
    private Context context;
    private OkCallback<RebateDownloadResponse> callback;

    /**
     * Sets no callback and starts no request.
     */
    public ChargePresenter() {
    }

    public ChargePresenter(Context context,  OkCallback<RebateDownloadResponse> callback){
        this.callback=callback;
        this.context=context;
        DownloadRebateRequest downloadRebateRequest=new DownloadRebateRequest(context);
        ChargeModel chargeModel=new ChargeModel(context,this,downloadRebateRequest);
        // The callback is set before the task starts; construction alone triggers the request and
        // the loading dialog.
        chargeModel.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // ChargeModel only passes a RebateDownloadResponse to onModelSuccess, so the cast holds.
        callback.onSuccess((RebateDownloadResponse) responseData);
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
