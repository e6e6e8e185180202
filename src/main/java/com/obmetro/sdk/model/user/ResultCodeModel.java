/*
 * Turns the server reply into a WxCodeResponse and reports it to the presenter. Unlike the other
 * models here, success is signalled by code 10000 rather than 0, and no signature is checked. An
 * empty reply gives NULL_ERROR.
 */
package com.obmetro.sdk.model.user;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.WxCodeResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class ResultCodeModel extends OkViewModel {

    protected Context context;

    public ResultCodeModel(Context context, OkBasePresent mPresent,
                           RequestData requestData) {
        super(mPresent, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {
            WxCodeResponse wxCodeResponse = new WxCodeResponse(response);
            int code = wxCodeResponse.getCode();
            // A reply with code 0 is therefore reported as a failure, carrying code 0 and the
            // server's message.
            if (code == 10000) {//检验是否成功
                onOpSuccess(wxCodeResponse);
            } else {
                OkError error = new OkError();
                error.setCode(code);
                error.setMsg(wxCodeResponse.getMsg());
                // Every code other than 10000 reaches onModelFail through the same OkError path.
                onOpFail(error);
            }
        }
    }

    @Override
    public void onOpFail(OkError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
