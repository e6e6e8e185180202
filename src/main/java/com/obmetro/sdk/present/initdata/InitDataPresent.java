/*
 * Receives the result of an initialization request and passes it to a callback instead of a view.
 * For that reason the view methods are left empty and isViewAttached always returns false.
 */
package com.obmetro.sdk.present.initdata;

import android.content.Context;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.SwitchConfigResponse;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class InitDataPresent implements OkBasePresent{

	private OkCallback<Void> callback;
	private Context context;
	
	public InitDataPresent(Context context, OkCallback<Void> callback){
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public void attachView(OkBaseView view) {

	}

	@Override
	public void cancelTask(int requestCode) {

	}

	@Override
	public void detachView(OkBaseView view) {

	}

	@Override
	public boolean isViewAttached() {
		return false;
	}

	@Override
	public void onModelFail(OkError error) {
		callback.onFail(error);
	}

	@Override
	public void onModelSuccess(ResponseData data) {
		// The response must be a SwitchConfigResponse, or the cast throws. It is cached before
		// onSuccess runs, so code started by the callback can already read it.
		DataCacheHandler.setResponseInitData((SwitchConfigResponse)data);
		callback.onSuccess(null);
	}

}
