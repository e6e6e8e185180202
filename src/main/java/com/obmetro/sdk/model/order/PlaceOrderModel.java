/*
 * Places an order and passes the parsed PayResponse to the presenter once the server code is 0 and
 * the signature validates, logging the success. Empty replies, bad signatures and non-zero codes
 * each become an OkError for onModelFail.
 */
package com.obmetro.sdk.model.order;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.PayResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class PlaceOrderModel extends OkViewModel {


    public PlaceOrderModel(OkBasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    protected void handleResponse(String response) {

        if (TextUtils.isEmpty(response)){
            onOpFail(OkConstants.NULL_ERROR);
        }else {

            PayResponse payResposne = new PayResponse(response);
            int code = payResposne.getCode();
            if (code == 0) {//检验是否成功
                // Signature validation runs only after a 0 code. A failed business code is
                // therefore reported with the server's own message, whatever the signature.
                boolean isLegal = payResposne.validateSign();
                if (isLegal) {
                    OkLogger.d("place order successfully");
                    onOpSuccess(payResposne);
                }else {
                    onOpFail(OkConstants.ILLEGAL_ERROR);
                }
            } else {
                // The OkError keeps the server's code and message, so the presenter receives them
                // unchanged.
                OkError error = new OkError();
                error.setCode(code);
                error.setMsg(payResposne.getMsg());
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
