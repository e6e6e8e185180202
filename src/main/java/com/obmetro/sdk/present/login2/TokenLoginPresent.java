/*
 * Token-login variant of LoadingPresent: each loadData call reads the stored login token through
 * OkLoginTokenUtil at that moment and wraps it in a TokenLoginRequest for a LoginViewModel.
 */
package com.obmetro.sdk.present.login2;

import android.content.Context;

import com.obmetro.sdk.entity.request.TokenLoginRequest;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.model.login.LoginViewModel;
import com.obmetro.sdk.utils.OkLoginTokenUtil;

public class TokenLoginPresent extends LoadingPresent{
	
	public TokenLoginPresent(Context context){
		super(context);
	}
	
	@Override
	protected OkViewModel createModel() {
		TokenLoginRequest requestData = new TokenLoginRequest(context, OkLoginTokenUtil.getLoginToken(context));
		return new LoginViewModel(context, this, requestData);
	}
	
}
