/*
 * Forwards results without parsing: handleResponse ignores the response text, while onOpFail and
 * onOpSuccess hand the error or response straight to the presenter's onModelFail and
 * onModelSuccess.
 */
package com.obmetro.common.viewmodel;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class PassthroughViewModel extends OkViewModel {
	
	public PassthroughViewModel(OkBasePresent present, RequestData requestData) {
		super(present, requestData);
	}

	@Override
	protected void handleResponse(String responseStr) {
	}

	@Override
	public void onOpFail(OkError err) {
		mR2Present.onModelFail(err);
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
		mR2Present.onModelSuccess(responseData);
	}
}
