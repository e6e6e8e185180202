/*
 * View model that does nothing with its results: handleResponse, onOpFail and onOpSuccess are all
 * empty, so none of them calls the presenter.
 */
package com.obmetro.common.viewmodel;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class EmptyViewModel extends OkViewModel {
	
	public EmptyViewModel(OkBasePresent present, RequestData requestData) {
		super(present, requestData);
	}

	@Override
	protected void handleResponse(String responseStr) {
	}

	@Override
	public void onOpFail(OkError err) {
	}

	@Override
	public void onOpSuccess(ResponseData responseData) {
	}
}
