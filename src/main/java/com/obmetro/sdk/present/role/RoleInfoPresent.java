/*
 * Presenter without a view: attach, detach and cancel do nothing, and isViewAttached always
 * returns false, so results never reach a view.
 */
package com.obmetro.sdk.present.role;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;
import com.obmetro.sdk.utils.OkLogger;

/**
 * Presenter with no view for the role report; the result is only logged.
 */
public class RoleInfoPresent implements OkBasePresent {

	@Override
	public void attachView(OkBaseView view) {

	}

	@Override
	public void detachView(OkBaseView view) {

	}

	@Override
	public void cancelTask(int requestCode) {

	}

	@Override
	public boolean isViewAttached() {
		return false;
	}

	@Override
	public void onModelSuccess(ResponseData responseData) {
		OkLogger.d("role info sent");
	}

	@Override
	public void onModelFail(OkError error) {
		// Relies on OkError.toString, which prints both the code and the message.
		OkLogger.d("role info failed: " + error);
	}

}
