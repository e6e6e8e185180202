/*
 * Opens a URL returned by a request in an external viewer. onModelSuccess takes the URL from the
 * UrlResponse and starts a VIEW intent for it with the stored context. There is no view, so the
 * view methods are left empty and failures are ignored.
 */
package com.obmetro.sdk.present.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.UrlResponse;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class UrlPresent implements OkBasePresent{

	private Context context;
	
	public UrlPresent(Context context){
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
		
	}

	@Override
	public void onModelSuccess(ResponseData data) {
		// The data must be a UrlResponse, or the cast throws.
		UrlResponse urlResponse = (UrlResponse) data;
		String url = urlResponse.getUrl();
		Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
	}

}
