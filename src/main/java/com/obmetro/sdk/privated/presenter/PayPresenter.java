/*
 * Sends a ReceiveRebateRequest built from confId, downloadType and orderId through the shared
 * OrderModel on construction, and relays the outcome to the caller's OkCallback. There is no
 * no-argument constructor and no stored context. The view methods do nothing.
 */
package com.obmetro.sdk.privated.presenter;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.OrderModel;
import com.obmetro.sdk.privated.rebate.request.ReceiveRebateRequest;
import com.obmetro.sdk.privated.rebate.response.RebateReceiveResponse;
import com.obmetro.sdk.view.OkBaseView;

public class PayPresenter implements OkBasePresent {
    private OkCallback<RebateReceiveResponse> callback;

    public PayPresenter(Context context, int confId, int downloadType, String orderId, OkCallback<RebateReceiveResponse> callback) {
        this.callback=callback;
        // The three identifiers go into the request unchanged.
        ReceiveRebateRequest receiveRebateRequest = new ReceiveRebateRequest(context,confId,downloadType,orderId);
        OrderModel orderModel = new OrderModel(context, this, receiveRebateRequest);
        // The callback is stored first, so it is set when the model reports back.
        orderModel.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // OrderModel only passes a RebateReceiveResponse to onModelSuccess, so the cast holds.
        callback.onSuccess((RebateReceiveResponse) responseData);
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
