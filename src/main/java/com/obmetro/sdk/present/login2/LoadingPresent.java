/*
 * Base for presenters that run one model at a time behind a loading indicator. loadData shows the
 * indicator, asks the subclass for a fresh model through createModel and starts it. The model's
 * success or failure callback then hides the indicator and reports the outcome. Every result and
 * the cancel error go to the view under the fixed code 1.
 */
package com.obmetro.sdk.present.login2;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.OkBaseView;

public abstract class LoadingPresent implements OkBasePresent{

	private OkBaseView view;
	private OkViewModel viewModel;
	protected Context context;
	
	public LoadingPresent(Context context){
		this.context = context;
	}
	
	protected abstract OkViewModel createModel();
	
	@Override
	public void attachView(OkBaseView view) {
		this.view = view;
	}
	
	public void loadData(){
		if(isViewAttached()){
			view.showLoading();
		}
		// A new model is made on every call and replaces the previous one, so cancelTask only
		// reaches the latest.
		viewModel = createModel();
		viewModel.executeTask();
	}
	
	@Override
	public void cancelTask(int requestCode) {
		if(viewModel!=null){
			if(viewModel.cancelTask()){
				if(isViewAttached()){
					view.onPresentError(1, OkConstants.CANCEL_ERROR);
				}
			}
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
		OkLogger.d("OkLoadingPresent onModelFail");
		if(isViewAttached()){
			view.dismissLoading();
			view.onPresentError(1, error);
		}
	}

	@Override
	public void onModelSuccess(ResponseData data) {
		OkLogger.d("OkLoadingPresent onModelSuccess");
		if(isViewAttached()){
			view.dismissLoading();
			view.onPresentSuccess(1, data);
		}
	}

}
