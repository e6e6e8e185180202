/*
 * Reports role information to the server and only logs the outcome. The reply is parsed as a
 * LogoutResponse. A code of 0 calls onOpSuccess, which does nothing, and any other code goes to
 * the error log, so no presenter is ever told the result.
 */
package com.obmetro.sdk.model.role;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.LogoutResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class SendRoleInfoModel extends OkViewModel {

    public SendRoleInfoModel(OkBasePresent mPresent,
                             RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    protected void handleResponse(String response) {

        // No empty check runs here, so the reply goes straight to the LogoutResponse constructor.
        LogoutResponse logoutResponse = new LogoutResponse(response);
        int code = logoutResponse.getCode();

        if (code == 0) {
            onOpSuccess(logoutResponse);
            OkLogger.d("send role info success !!");
        } else {
            OkLogger.error("send role info error ," + "message is" + " [ " +
                    logoutResponse.getMsg() + " ]");
        }
        
    }

    /**
     * Left empty, so nothing outside this class hears of a failure.
     */
    @Override
    public void onOpFail(OkError error) {

    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }

}
