/*
 * Turns a login response into a presenter callback: handleResponse fails empty text with
 * NULL_ERROR, parses it as ResponseLoginData, and on code 0 with a valid signature saves any login
 * token before calling onOpSuccess. Code 0 with a bad signature fails with ILLEGAL_ERROR, and any
 * other code becomes an OkError carrying the server's code and message. Every failure first shows
 * a short toast with the message, then reaches the presenter.
 */
package com.obmetro.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkLoginTokenUtil;

/**
 * 登入建模 
 */
public class LoginViewModel extends OkViewModel {
	
	protected Context context;
	
	public LoginViewModel(Context ctx, OkBasePresent present, RequestData requestData) {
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
		ResponseLoginData responseData = new ResponseLoginData(responseStr);
		
		int code = responseData.getCode();
		// The signature is checked only on code 0; e.g. code 1001 skips validation and becomes an
		// OkError with code 1001.
		if(0 == code){
			if(responseData.validateSign()){
				OkLogger.d("login successfully");
				String uid = responseData.getUid();
				String userName = responseData.getUserName();
				String LoginToken = responseData.getLoginToken();
				String userType = responseData.getUserType();
				OkLogger.d("uid : " + uid);
				OkLogger.d("username : " + userName);
				OkLogger.d("usertype : " + userType );
		
				// An empty token leaves any stored token as it is rather than clearing it.
				if(!TextUtils.isEmpty(LoginToken)){
					OkLoginTokenUtil.saveOrUpdateToken(context, LoginToken);
				}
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
		Toast.makeText(context, err.getMsg(), Toast.LENGTH_SHORT).show();
		mR2Present.onModelFail(err);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		mR2Present.onModelSuccess(responseData);
	}
}
