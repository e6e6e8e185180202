/*
 * Runs two user queries for an attached view. queryUserDetail sends a UserInfoRequest through a
 * UserInfoModel, and queryUserInfo sends a WxLoginQrRequest through a ResultCodeModel. Both set
 * the shared requestCode before starting. The model callbacks then hide the loading indicator and
 * report the outcome under the code of the most recent query.
 */
package com.obmetro.sdk.present.login2;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.UserInfoRequest;
import com.obmetro.sdk.entity.request.WxLoginQrRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.user.ResultCodeModel;
import com.obmetro.sdk.model.user.UserInfoModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.OkBaseView;

public class UserDetailPresent implements OkBasePresent {

	/**
	 * These codes go to the view with each result, to tell which query the result belongs to.
	 */
	public static final int REQUEST_USER_DETAIL = 100;
	public static final int REQUEST_USER_INFO = 101;

	private Context context;
	private OkBaseView view;
	private int requestCode;

	private OkBaseModel detailModel;
	private OkBaseModel infoModel;

	public UserDetailPresent(Context context) {
		this.context = context;
	}

	@Override
	public void attachView(OkBaseView view) {
		this.view = view;
	}

	public void queryUserDetail(String uid) {
		this.requestCode = REQUEST_USER_DETAIL;
		UserInfoRequest requestData = new UserInfoRequest(context, uid);
		detailModel = new UserInfoModel(context, this, requestData);
		detailModel.executeTask();
	}

	public void queryUserInfo(String sceneId) {
		this.requestCode = REQUEST_USER_INFO;
		// The scene id is the only input carried into the WxLoginQrRequest.
		WxLoginQrRequest requestData = new WxLoginQrRequest(context, sceneId);
		infoModel = new ResultCodeModel(context, this, requestData);
		infoModel.executeTask();
	}

	@Override
	public void cancelTask(int requestCode) {
		if (isViewAttached()) {
		}
	}

	@Override
	public void detachView(OkBaseView view) {
		this.view = null;
	}

	@Override
	public boolean isViewAttached() {
		return view != null ? true : false;
	}

	@Override
	public void onModelFail(OkError error) {
		OkLogger.d("QueryUserDetailInfo Model on fail");
		// With no view attached the result is only logged and then dropped.
		if (isViewAttached()) {
			view.dismissLoading();
			view.onPresentError(requestCode, error);
		}
	}

	@Override
	public void onModelSuccess(ResponseData data) {
		OkLogger.d("Query Model on success");
		if (isViewAttached()) {
			view.dismissLoading();
			view.onPresentSuccess(requestCode, data);
		}
	}

}
