/*
 * Handles a login reply by parsing it as ResponseLoginData. When the server code is 0 and the
 * signature validates, it stores the user type and login token on the device before reporting
 * success to the presenter in mR2Present. An empty reply fails with NULL_ERROR, a nonzero code
 * becomes an OkError with the server code and message, and a bad signature yields ILLEGAL_ERROR.
 */
package com.obmetro.sdk.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class LoginViewModel extends OkViewModel {

    /**
     * Context passed to SharedPreferenceUtil and OkLoginTokenUtil. LoadingLoginViewModel also uses
     * it for resource lookups.
     */
    protected Context context;

    public LoginViewModel(Context context, OkBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {

            ResponseLoginData r = new ResponseLoginData(response);
            int code = r.getCode();
            if (code == 0) {
                boolean result = r.validateSign();
                if (result) {
                    OkLogger.d("login successfully");

                    r.getUid();
                    r.getUserName();
                    String loginToken = r.getLoginToken();
                    String userType = r.getUserType();

                    // Storage happens before onOpSuccess, so whoever handles success already finds
                    // the new user type and token saved. An empty token is not written, which
                    // leaves whatever was stored before untouched.
                    SharedPreferenceUtil.putUsertype(context, userType);

                    if (!TextUtils.isEmpty(loginToken)) {
                        OkLoginTokenUtil.saveOrUpdateToken(context, loginToken);
                    }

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
