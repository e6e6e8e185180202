/*
 * Queries the current user's details by parsing the reply as a UserInfoResponse and reporting it
 * to the presenter. Success needs a code of 0 and a passing validateSign(). The rid, username and
 * phone are then written to the debug log before onModelSuccess receives the parsed response.
 */
package com.obmetro.sdk.model.user;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.UserInfoResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class UserInfoModel extends OkViewModel {

    protected Context context;

    public UserInfoModel(Context context, OkBasePresent mPresent,
                         RequestData requestData) {
        super(mPresent, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String response) {

        // An empty reply fails early with NULL_ERROR, before any parsing.
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {
            UserInfoResponse userInfoResponse = new UserInfoResponse(response);
            int code = userInfoResponse.getCode();
            if (code == 0) {//检验是否成功
                // A code of 0 whose signature does not validate is reported as ILLEGAL_ERROR, so
                // the presenter never receives the unvalidated response.
                boolean isLegal = userInfoResponse.validateSign();
                if (isLegal) {
                    OkLogger.d("query user info successfully");
                    // The logged uid comes from getRid(). These three values are read only for
                    // logging.
                    String uid = userInfoResponse.getRid();
                    String username = userInfoResponse.getUsername();
                    String phone = userInfoResponse.getPhone();
                    OkLogger.d("uid : " + uid);
                    OkLogger.d("username : " + username);
                    OkLogger.d("phone : " + phone);
                    onOpSuccess(userInfoResponse);
                } else {
                    onOpFail(OkConstants.ILLEGAL_ERROR);
                }


            } else {
                // Non-zero codes keep the server's code and message in a new OkError.
                OkError error = new OkError();
                error.setCode(code);
                error.setMsg(userInfoResponse.getMsg());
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
