/*
 * Starts a RuleContentRebateRequest through a ConfigModel when constructed and forwards the result
 * to the caller's OkCallback as a RebateRuleContentResponse. The view methods are empty stubs, and
 * isViewAttached always reports false.
 */
package com.obmetro.sdk.privated.presenter;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.model.ConfigModel;
import com.obmetro.sdk.privated.rebate.request.RuleContentRebateRequest;
import com.obmetro.sdk.privated.rebate.response.RebateRuleContentResponse;
import com.obmetro.sdk.view.OkBaseView;

public class ConfigPresenter implements OkBasePresent {
    private Context context;
    private OkCallback<RebateRuleContentResponse> callback;

    /**
     * Leaves callback null and starts nothing.
     */
    public ConfigPresenter() {
    }

    public ConfigPresenter(Context context, OkCallback<RebateRuleContentResponse> callback) {
        this.callback=callback;
        this.context = context;
        RuleContentRebateRequest ruleContentRebateRequest = new RuleContentRebateRequest(context);

        ConfigModel configModel = new ConfigModel(context, this, ruleContentRebateRequest);
        // Creating this presenter is enough to start the request and show the dialog; the callback
        // is already stored by then.
        configModel.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // ConfigModel only passes a RebateRuleContentResponse here, so the cast holds.
        callback.onSuccess((RebateRuleContentResponse) responseData);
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
