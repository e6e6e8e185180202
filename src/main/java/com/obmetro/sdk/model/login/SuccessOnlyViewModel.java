/*
 * Parses the reply as a VerifyResponse and hands it to the presenter in mR2Present as a success,
 * without checking a result code or signature.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.VerifyResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class SuccessOnlyViewModel extends OkViewModel {

    public SuccessOnlyViewModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
        }

        VerifyResponse r = new VerifyResponse(response);
        onOpSuccess(r);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    /**
     * Failures are not forwarded: this method has no body, so the presenter never hears of an
     * error from this model.
     */
    @Override
    public void onOpFail(OkError error) {
        // empty
    }
}
