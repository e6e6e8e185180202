/*
 * Guest-login variant of LoadingPresent: each loadData call builds a LoginViewModel around a new
 * GuestLoginRequestData made from the stored context.
 */
package com.obmetro.sdk.present.login2;

import android.content.Context;

import com.obmetro.sdk.entity.request.GuestLoginRequestData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.model.login.LoginViewModel;

public class LoginPresent extends LoadingPresent{
	
	public LoginPresent(Context context){
		super(context);
	}
	
	@Override
	protected OkViewModel createModel() {
		return new LoginViewModel(context, this, new GuestLoginRequestData(context));
	}

}
