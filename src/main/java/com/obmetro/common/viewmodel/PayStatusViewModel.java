/*
 * Checks a payment status response and reports it to the presenter: empty text fails with
 * NULL_ERROR, a parsed StatusResponse with code 0 and a valid signature goes to onModelSuccess,
 * code 0 with a bad signature fails with ILLEGAL_ERROR, and any other code fails with an OkError
 * built from the server's code and message. Unlike the login model, failures show no toast.
 */
package com.obmetro.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.entity.response.StatusResponse;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

/**
 * 支付结果查询建模 
 */
public class PayStatusViewModel extends OkViewModel {
	
	protected Context context;
	
	public PayStatusViewModel(Context ctx, OkBasePresent present, RequestData requestData) {
		super(present, requestData);
		this.context = ctx;
	}

	@Override
	protected void handleResponse(String responseStr) {
		// 处理返回的数据
		if(TextUtils.isEmpty(responseStr)){
			onOpFail(OkConstants.NULL_ERROR);
			return;
		}
		StatusResponse responseData = new StatusResponse(responseStr);
		
		int code = responseData.getCode();
		// The signature is checked only on code 0, so a non-zero code reaches the presenter
		// without validation.
		if(0 == code){
			if(responseData.validateSign()){
				OkLogger.d("pay status successfully");
				onOpSuccess(responseData);
				return;
			}
			onOpFail(OkConstants.ILLEGAL_ERROR);
			return;
		}
		
		OkError err = new OkError();
		err.setCode(code);
		err.setMsg(responseData.getMsg());
		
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
