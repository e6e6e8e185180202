/*
 * Runs three SDK queries for an attached view: each query builds a request with the stored
 * context, wraps it in a model that calls back into this presenter, and starts it. Each query
 * first sets the shared requestCode. onModelSuccess and onModelFail then report every result under
 * whichever code was set last. Each model field keeps the latest model of its kind, so cancelTask
 * can find it by code. With no view attached, results are dropped.
 */
package com.obmetro.sdk.present.account;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.HasNewMessageRequest;
import com.obmetro.sdk.entity.request.MessageDetailRequest;
import com.obmetro.sdk.entity.request.MessageListRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.generic.GenericDataModel;
import com.obmetro.sdk.model.generic.GenericListModel;
import com.obmetro.sdk.model.generic.GenericResultModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class AccountPresent implements OkBasePresent {

	/**
	 * These codes go to the view with each result, and cancelTask uses them to choose which model
	 * to stop.
	 */
	public static final int REQUEST_ACCOUNT = 6000;
	public static final int REQUEST_BALANCE = 6001;
	public static final int REQUEST_RECORDS = 6002;

	private Context context;
	private OkBaseView view;

	private int requestCode;

	private OkBaseModel accountModel;
	private OkBaseModel balanceModel;
	private OkBaseModel recordsModel;

	public AccountPresent(Context context) {
		this.context = context;
	}

	public void queryAccount(String uid) {
		requestCode = REQUEST_ACCOUNT;
		HasNewMessageRequest requestData = new HasNewMessageRequest(context, uid);
		accountModel = new GenericDataModel(this, requestData);
		accountModel.executeTask();
	}

	public void queryBalance(String uid) {
		requestCode = REQUEST_BALANCE;
		MessageListRequest request = new MessageListRequest(context, uid);
		balanceModel = new GenericListModel(this, request);
		balanceModel.executeTask();
	}

	public void queryRecords(String appUserId,int lastRecordId,int size){
		requestCode = REQUEST_RECORDS;
		// The record id and the page size are sent as decimal strings, so 25 and 10 become "25"
		// and "10".
		MessageDetailRequest request = new MessageDetailRequest(context, appUserId, String.valueOf(lastRecordId), String.valueOf(size));
		recordsModel = new GenericResultModel(this,request);
		recordsModel.executeTask();
	}
	
	@Override
	public void attachView(OkBaseView view) {
		this.view = view;
	}

	@Override
	public void cancelTask(int requestCode) {
		// result stays false for an unknown code or for a model that was never started, so no
		// cancel error is sent then. The view is told only when the model reports that it really
		// cancelled.
		boolean result = false;
		switch (requestCode) {
		case REQUEST_ACCOUNT:
			if (accountModel!=null) {
				result = accountModel.cancelTask();
			}
			break;
		case REQUEST_BALANCE:
			if (balanceModel!=null) {
				result = balanceModel.cancelTask();
			}
			break;
		case REQUEST_RECORDS:
			if (recordsModel!=null) {
				result = recordsModel.cancelTask();
			}
			break;
		}
		
		if (isViewAttached()&&result) {
			view.onPresentError(requestCode, OkConstants.CANCEL_ERROR);
		}
	}

	@Override
	public void detachView(OkBaseView view) {
		if (this.view!=null) {
			this.view = null;
		}
	}

	@Override
	public boolean isViewAttached() {
		return view!=null;
	}

	@Override
	public void onModelFail(OkError error) {
		if (isViewAttached()) {
			view.onPresentError(this.requestCode, error);
		}
	}

	@Override
	public void onModelSuccess(ResponseData data) {
		if (isViewAttached()) {
			view.onPresentSuccess(this.requestCode, data);
		}
	}

}
