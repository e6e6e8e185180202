/*
 * Checks an order's status by parsing the server reply as a ProductListResponse and reporting the
 * outcome to mR2Present. A reply counts as success only when its code is 0 and validateSign()
 * passes. Each other case reaches onModelFail with its own error.
 */
package com.obmetro.sdk.model.order;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ProductListResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class OrderStatusModel extends OkViewModel {



    public OrderStatusModel(OkBasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    protected void handleResponse(String response) {

        // Empty or null text fails with NULL_ERROR before any parsing.
        if (TextUtils.isEmpty(response)){
            onOpFail(OkConstants.NULL_ERROR);
        }else {

            ProductListResponse productListResponse = new ProductListResponse(response);
            int code = productListResponse.getCode();
            if (code == 0) {//检验是否成功
                // A code of 0 with a signature that does not validate is reported as
                // ILLEGAL_ERROR, not as success.
                boolean isLegal = productListResponse.validateSign();
                if (isLegal) {
                    onOpSuccess(productListResponse);
                }else {
                    onOpFail(OkConstants.ILLEGAL_ERROR);
                }
            } else {
                // Non-zero codes are copied, together with the server's message, into a new
                // OkError.
                OkError error = new OkError();
                error.setCode(code);
                error.setMsg(productListResponse.getMsg());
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
