/*
 * Runs an initialisation request with no dialog and records its outcome in static RebateConstants
 * fields. handleResponse applies the same empty, error-code and signature checks as the other
 * models. Success turns both flags on and caches role id and name. Failure turns them off and
 * keeps the error message.
 */
package com.obmetro.sdk.privated.model;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.privated.rebate.response.RebateResponse;
import com.obmetro.sdk.utils.OkLogger;

public class RebateInitModel extends OkViewModel {

    public RebateInitModel(OkBasePresent r2Present, RequestData request) {
        super(r2Present, request);
    }

    @Override
    protected void handleResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {
            RebateResponse response = new RebateResponse(s);
            int code = response.getCode();
            if (code == 0) {
                if(response.validateSign()){
                    OkLogger.d("rebateInit successfully");
                    onOpSuccess(response);
                } else {
                    onOpFail(OkConstants.ILLEGAL_ERROR);// 签名错误
                }
            } else {
                OkError error = new OkError();
                error.setCode(code);
                error.setMsg(response.getMsg());
                onOpFail(error);
            }
        }
    }

    @Override
    public void onOpSuccess(ResponseData response){
        // Neither override calls mR2Present, so the presenter given to the constructor never hears
        // the result; it is visible only through these static fields.
        RebateConstants.isDebugMode = true;
        RebateConstants.isAuthEnabled=true;
        // The cast holds because handleResponse only passes a RebateResponse here.
        RebateResponse mResponse = (RebateResponse) response;
        RebateConstants.cachedRoleId = mResponse.getRoleId();
        RebateConstants.cachedRoleName=mResponse.getRoleName();

    }

    @Override
    public void onOpFail(OkError error) {
        RebateConstants.isDebugMode = false;
        RebateConstants.isAuthEnabled = false;
        // For an empty reply this is NULL_ERROR's message; for a server error it is the msg from
        // the reply.
        RebateConstants.rebateInitFailMsg = error.getMsg();

    }
}
