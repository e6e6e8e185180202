/*
 * Drives product lookup and order placement for an attached view. queryProductInfo uses code 4001
 * and placeOrder uses 4002; each shows the loading indicator, builds a request with the
 * application context and starts a model that calls back here. The shared requestCode decides how
 * onModelSuccess and onModelFail report, so a result carries the code of the most recent call.
 * cancelTask stops the model for a given code and reports an error to the view when the cancel
 * succeeds.
 */
package com.obmetro.sdk.present.pay;

import android.app.Activity;
import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.request.PayOrderRequest;
import com.obmetro.sdk.entity.request.ProductListRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.order.OrderStatusModel;
import com.obmetro.sdk.model.order.PlaceOrderModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.OkBaseView;

public class PayPresent implements OkBasePresent{

	private Context context;
	private Activity activity;
	private OkBaseView view;
	private int requestCode;
	
	private String orderNumber;
	private String productId;
	
	private OkBaseModel queryModel;
	private OkBaseModel orderModel;
	private OkBaseModel payModel;
	
	public PayPresent(Activity activity){
		this.activity = activity;
		// Requests use the application context, which outlives the activity; the activity itself
		// is kept in its own field.
		this.context = activity.getApplicationContext();
	}
	
	public void queryProductInfo(String mallProductId){
		requestCode = 4001;
		if(isViewAttached()){
			view.showLoading();
		}
		ProductListRequest requestData = new ProductListRequest(context, mallProductId);
		queryModel = new OrderStatusModel(this, requestData);
		queryModel.executeTask();
	}
	
	public void placeOrder(OkPayEntity okPayEntity, String mallProductId){
		requestCode = 4002;
		if(isViewAttached()){
			view.showLoading();
		}
		PayOrderRequest requestData = new PayOrderRequest(context, okPayEntity, mallProductId);
		orderModel = new PlaceOrderModel(this, requestData);
		orderModel.executeTask();
	}
	
	public void onPayComplete(String orderNumber,String productId,String jsonResult){
		
	}
	
	@Override
	public void attachView(OkBaseView view) {
		this.view = view;
	}

	@Override
	public void cancelTask(int requestCode) {
		boolean result = false;
		switch (requestCode) {
		// These cases call the model without a null check, so cancelTask must only get a code
		// whose query has already been started.
		case 4001:
			OkLogger.d("user cancel the query product info task");
			result = queryModel.cancelTask();
			break;
		case 4002:
			OkLogger.d("user cancel the place order task");
			result = orderModel.cancelTask();
			break;
		default:
			break;
		}
		
		if(isViewAttached()&&result){
			// The cancel error is built here with its own code and message instead of being taken
			// from OkConstants.
			OkError error = new OkError(-3001, "USER CANCEL THE TASK");
			view.onPresentError(requestCode, error);
		}
	}

	@Override
	public void detachView(OkBaseView view) {
		this.view = null;
	}

	@Override
	public boolean isViewAttached() {
		return view!=null;
	}

	@Override
	public void onModelFail(OkError error) {
		OkLogger.d("Pay MODEL on fail");
		// Results for 4001 and 4002 also hide the loading indicator that the query showed. Any
		// code other than these and 4003 is ignored.
		if(requestCode==4001
				||requestCode==4002){
			if(isViewAttached()){
				view.dismissLoading();
				view.onPresentError(requestCode, error);
			}
		}else if(requestCode==4003){
			view.onPresentError(requestCode, error);
		}
	}

	@Override
	public void onModelSuccess(ResponseData data) {
		OkLogger.d("Pay MODEL on Success");
		if(requestCode==4001
				||requestCode==4002){
			if(isViewAttached()){
				view.dismissLoading();
				view.onPresentSuccess(requestCode, data);
			}
		}else if(requestCode==4003){
			view.onPresentSuccess(requestCode, data);
		}
	}

}
