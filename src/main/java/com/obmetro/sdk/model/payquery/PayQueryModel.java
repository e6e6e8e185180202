/*
 * Runs a pay query and parses the reply as a RealNameInfoResponse for the presenter. A code of 0
 * is enough for success, with no signature check. An empty reply becomes NULL_ERROR, and any other
 * code becomes an OkError holding the server's code and message.
 */
package com.obmetro.sdk.model.payquery;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.RealNameInfoResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class PayQueryModel extends OkViewModel {



    public PayQueryModel(OkBasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    protected void handleResponse(String response) {

        if (TextUtils.isEmpty(response)){
            onOpFail(OkConstants.NULL_ERROR);
        }else {

            RealNameInfoResponse realNameInfoResponse = new RealNameInfoResponse(response);
            int code = realNameInfoResponse.getCode();
            // onModelSuccess receives the parsed response object itself.
            if (code == 0) {//检验是否成功
                onOpSuccess(realNameInfoResponse);
            } else {
                OkError error = new OkError();
                error.setCode(code);
                error.setMsg(realNameInfoResponse.getMsg());
                onOpFail(error);
            }
        }
    }

    /**
     * Both outcome methods only forward to mR2Present.
     */
    @Override
    public void onOpFail(OkError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

}
