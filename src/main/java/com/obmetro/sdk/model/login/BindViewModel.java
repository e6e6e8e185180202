/*
 * Handles the reply to a bind request: the body is parsed as ResponseBindData and the result goes
 * to the presenter in mR2Present. An empty reply fails with NULL_ERROR, and a server code other
 * than 0 becomes an OkError holding that code and message. A code of 0 succeeds only if the
 * response signature validates; otherwise ILLEGAL_ERROR is reported.
 */
package com.obmetro.sdk.model.login;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class BindViewModel extends OkViewModel {

    public BindViewModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {

            ResponseBindData r = new ResponseBindData(response);
            int code = r.getCode();
            if (code == 0) {
                boolean result = r.validateSign();
                if (result) {
                    OkLogger.d("bind successfully");

                    // The username and phone are read here only for debug logging. The presenter
                    // gets the whole ResponseBindData object.
                    String username = r.getUsername();
                    String phone = r.getPhone();

                    OkLogger.d("username : " + username);
                    OkLogger.d("phone : " + phone);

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
