/*
 * Interprets the reply to a bound-phone query and reports it to two receivers. The presenter gets
 * the parsed response or an error, and an optional OnGetBindPhoneStatus listener is told whether a
 * phone is bound. The listener exists only when the three-argument constructor is used. The
 * presenter's success path is taken only when the code is 0 and the phone field is non-empty.
 */
package com.obmetro.sdk.model.bind;

import android.text.TextUtils;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.BoundPhoneResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

/**
 * Function: model层，用来处理绑定手机查询业务
 */
public class OkGetBindPhoneModel extends OkViewModel {

    /**
     * Stays null with the two-argument constructor; every call on it is guarded by a null check.
     */
    private OnGetBindPhoneStatus statusListener;

    public OkGetBindPhoneModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    public OkGetBindPhoneModel(OkBasePresent present, RequestData requestData, OnGetBindPhoneStatus listener) {
        super(present, requestData);
        statusListener = listener;
    }

    public interface OnGetBindPhoneStatus {
        void onHadBindPhone();

        void onNotBindPhone();
    }

    @Override
    protected void handleResponse(String response) {
        // Unlike the generic models, an empty body is not rejected first and goes straight into
        // BoundPhoneResponse.
        BoundPhoneResponse getBindPhoneResponse = new BoundPhoneResponse(response);
        int ret = getBindPhoneResponse.getCode();
        if (ret == 0) {
            OkLogger.d("getBindPhone response success");
            String phone = getBindPhoneResponse.getPhone();
            // With code 0 but an empty phone, the presenter hears neither success nor failure;
            // only the listener, if set, gets onNotBindPhone.
            if (phone == null || TextUtils.isEmpty(phone)) {
                if (statusListener != null) {
                    statusListener.onNotBindPhone();
                }
            } else {
                onOpSuccess(getBindPhoneResponse);
                if (statusListener != null) {
                    // The presenter has already been told of success at this point, yet the text
                    // "null" or "0" in any letter case counts as not bound. For example, "NULL"
                    // leads to onNotBindPhone, while "138..." leads to onHadBindPhone.
                    if ("null".equalsIgnoreCase(phone) || "0".equalsIgnoreCase(phone)) {
                        statusListener.onNotBindPhone();
                    } else {
                        statusListener.onHadBindPhone();
                    }
                }
            }
        } else {
            OkLogger.d("getBindPhone response failure");
            // A failing code notifies the presenter first and then, if present, the listener.
            onOpFail(new OkError(getBindPhoneResponse.getCode(), getBindPhoneResponse.getMsg()));
            if (statusListener != null) {
                statusListener.onNotBindPhone();
            }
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
