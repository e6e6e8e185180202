/*
 * Wraps any non-empty server reply in a TradeInfoResponse and hands it to the presenter in
 * mR2Present as a success, without checking a result code or signature.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.TradeInfoResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

/**
 * 获取服务端返回的原生数据
 */
public class RawResponseViewModel extends OkViewModel {

    public RawResponseViewModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        // Only an empty or null body is treated as a failure, reported as NULL_ERROR. The return
        // keeps it from also being reported as a success.
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
            return;
        }

        TradeInfoResponse r = new TradeInfoResponse(response);
        onOpSuccess(r);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    @Override
    public void onOpFail(OkError error) {
        mR2Present.onModelFail(error);
    }
}
