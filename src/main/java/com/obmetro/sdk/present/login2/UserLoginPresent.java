/*
 * Username-and-password variant of LoadingPresent: the credentials given to the constructor are
 * kept, and on each loadData call they go into a GetUidRequest run by a UserInfoViewModel.
 */
package com.obmetro.sdk.present.login2;

import android.content.Context;

import com.obmetro.sdk.entity.request.GetUidRequest;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.model.login.UserInfoViewModel;

public class UserLoginPresent extends LoadingPresent{

	private String username;
	private String password;
	
	public UserLoginPresent(Context context,String username, String password){
		super(context);
		this.username = username;
		this.password = password;
	}
	
	@Override
	protected OkViewModel createModel() {
		return new UserInfoViewModel(this,new GetUidRequest(context, username, password));
	}

}
