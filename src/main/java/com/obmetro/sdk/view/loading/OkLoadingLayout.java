/*
 * Wraps a loading dialog around a LoadingPresent run and forwards the result to an OkCallback.
 * startUp stores the callback, attaches this object as the presenter's view and starts loading.
 * The presenter then calls showLoading, dismissLoading and the success or error methods.
 * Cancelling the dialog asks the presenter to cancel task 1.
 */
package com.obmetro.sdk.view.loading;

import android.app.Activity;
import android.content.DialogInterface;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.login2.LoadingPresent;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.view.OkBaseView;
import com.obmetro.sdk.widget.OkLoadingView;

public class OkLoadingLayout<T extends ResponseData> implements OkBaseView {

	private OkLoadingView mOkLoadingView;

	private LoadingPresent mMrLoadingPresent;

	private OkCallback<T> mCallback;

	public OkLoadingLayout(Activity activity) {
		int themeStyle = ResourceUtil
				.getStyleIdentifier(activity, "ok_new_loadingDialogStyle");
		mOkLoadingView = new OkLoadingView(activity, themeStyle);
		mOkLoadingView
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						
						// Before startUp there is no presenter, so cancelling does nothing.
						if (mMrLoadingPresent != null) {
							mMrLoadingPresent.cancelTask(1);
						}
					}
				});
	}

	@Override
	public void showLoading() {
		if (mOkLoadingView != null) {
			mOkLoadingView.show();
		}
	}

	@Override
	public void dismissLoading() {
		if (mOkLoadingView != null) {
			mOkLoadingView.dismiss();
		}
	}

	@Override
	public void onPresentSuccess(int opeId, ResponseData response) {
		if (mCallback != null) {
			// The unchecked cast relies on the presenter delivering a response of the callback's
			// type T.
			mCallback.onSuccess((T) response);
		}
	}

	@Override
	public void onPresentError(int opeId, OkError error) {
		if (mCallback != null) {
			mCallback.onFail(error);
		}
	}

	public void startUp(LoadingPresent loadingPresent, OkCallback<T> callback) {
		// The callback and presenter are stored before loadData so results arriving from it have
		// somewhere to go.
		mCallback = callback;
		mMrLoadingPresent = loadingPresent;
		mMrLoadingPresent.attachView(this);
		mMrLoadingPresent.loadData();
	}
}
