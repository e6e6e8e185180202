/*
 * Sends an ExchangeRebateRequest for a given amount through the shared OrderModel on construction
 * and relays the result to the caller's OkCallback as a RebateReceiveResponse. The view methods
 * are empty stubs.
 */
package com.obmetro.sdk.privated.presenter;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.OrderModel;
import com.obmetro.sdk.privated.rebate.request.ExchangeRebateRequest;
import com.obmetro.sdk.privated.rebate.response.RebateReceiveResponse;
import com.obmetro.sdk.view.OkBaseView;

public class OrderPresenter implements OkBasePresent {
    private Context context;
    private OkCallback<RebateReceiveResponse> callback;

    /**
     * Leaves callback null and sends nothing.
     */
    public OrderPresenter() {
    }

    public OrderPresenter(Context context,double getAmount,OkCallback<RebateReceiveResponse> callback) {
        this.callback=callback;
        this.context = context;
        // getAmount goes straight into the request unchanged.
        ExchangeRebateRequest request=new ExchangeRebateRequest(context,getAmount);
        OrderModel orderModel = new OrderModel(context, this, request);
        // Starting the task in the constructor means the request and the loading dialog begin as
        // soon as this object exists.
        orderModel.executeTask();
    }
    @Override
    public void onModelSuccess(ResponseData responseData) {
        // OrderModel only passes a RebateReceiveResponse here, so the cast holds.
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
