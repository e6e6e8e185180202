/*
 * Handles the reply to a bind-phone request by parsing it as a ConfirmResponse. It routes the
 * result through its own onOpSuccess or onOpFail, and each of these simply forwards to the
 * presenter held in mR2Present. Code 0 passes the parsed response on as success. Other codes are
 * logged and turned into an OkError built from the response's code and message.
 */
package com.obmetro.sdk.model.bind;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ConfirmResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class OkBindPhoneModel extends OkViewModel {

    public OkBindPhoneModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        ConfirmResponse bindPhoneResponse = new ConfirmResponse(response);
        int ret = bindPhoneResponse.getCode();
        if (ret == 0) {
            OkLogger.d("Bind phone successfully");
            onOpSuccess(bindPhoneResponse);
        } else {
            OkLogger.d("Bind phone failure");
            onOpFail(new OkError(bindPhoneResponse.getCode(), bindPhoneResponse.getMsg()));
        }
    }

    @Override
    public void onOpFail(OkError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }
}
