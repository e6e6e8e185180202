/*
 * Sends an AliAuthRebateRequest through the shared OrderModel as soon as it is constructed and
 * relays the result to the caller's OkCallback as a RebateReceiveResponse. The view methods do
 * nothing, and isViewAttached always returns false.
 */
package com.obmetro.sdk.privated.presenter;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.OrderModel;
import com.obmetro.sdk.privated.rebate.request.AliAuthRebateRequest;
import com.obmetro.sdk.privated.rebate.response.RebateReceiveResponse;
import com.obmetro.sdk.view.OkBaseView;

public class OrderInitPresenter implements OkBasePresent {
    private Context context;
    private OkCallback<RebateReceiveResponse> callback;

    /**
     * Sets no callback and sends no request.
     */
    public OrderInitPresenter() {
    }

    public OrderInitPresenter(Context context, OkCallback<RebateReceiveResponse> callback) {
        this.callback=callback;
        this.context = context;

        AliAuthRebateRequest aliAuthRebateRequest = new AliAuthRebateRequest(context);

        OrderModel orderModel = new OrderModel(context, this, aliAuthRebateRequest);
        // The callback is already stored when the task starts, so a result has somewhere to go.
        orderModel.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // OrderModel only passes a RebateReceiveResponse to onModelSuccess, so this cast holds.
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
