/*
 * Parses the reply to a find-password request as a SubmitResponse and reports the outcome to the
 * presenter in mR2Present through onOpSuccess or onOpFail.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.SubmitResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class FindPwdViewModel extends OkViewModel {

    public FindPwdViewModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        // Three kinds of failure reach the presenter: NULL_ERROR for an empty body, the server's
        // own code and message when the code is not 0, and ILLEGAL_ERROR when the code is 0 but
        // validateSign fails.
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {

            SubmitResponse r = new SubmitResponse(response);
            int code = r.getCode();
            // Only a zero code is signature-checked, so a reply with code 0 and a bad signature is
            // never passed on as success.
            if (code == 0) {
                boolean result = r.validateSign();
                if (result) {
                    OkLogger.d("find pwd successfully");
                    onOpSuccess(r);
                } else {
                    onOpFail(OkConstants.ILLEGAL_ERROR);
                }
            } else {
                OkError error = new OkError();
                error.setCode(code);
                error.setMsg(r.getMsg());
                onOpFail(error);
            }
        }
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
