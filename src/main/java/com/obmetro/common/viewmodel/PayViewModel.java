/*
 * Checks a payment confirmation and reports it to the presenter: empty text fails with NULL_ERROR,
 * and a ConfirmResponse with code 0 goes to onModelSuccess only if its signature validates,
 * otherwise failing with ILLEGAL_ERROR.
 */
package com.obmetro.common.viewmodel;

import android.text.TextUtils;

import com.obmetro.sdk.entity.response.ConfirmResponse;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

public class PayViewModel extends OkViewModel {

	public PayViewModel(OkBasePresent present, RequestData requestData) {
		super(present, requestData);
	}

	@Override
	protected void handleResponse(String responseStr) {
		// 处理返回的数据
		if(TextUtils.isEmpty(responseStr)){
			onOpFail(OkConstants.NULL_ERROR);
			return;
		}
		ConfirmResponse thirdResponsePayData = new ConfirmResponse(responseStr);
		
		int code = thirdResponsePayData.getCode();
		if(0 == code){
			if(thirdResponsePayData.validateSign()){
				OkLogger.d("pay successfully");
				onOpSuccess(thirdResponsePayData);
				return;
			}
			onOpFail(OkConstants.ILLEGAL_ERROR);
			return;
		}
		// A non-zero code, e.g. 2, becomes an OkError with code 2 and the response's msg, with no
		// signature check.
		OkError err = new OkError();
		err.setCode(code);
		err.setMsg(thirdResponsePayData.getMsg());
		onOpFail(err);
	}

	@Override
	public void onOpFail(OkError err) {
		// 默认实现，可重写该方法
		mR2Present.onModelFail(err);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		mR2Present.onModelSuccess(responseData);
	}
}
