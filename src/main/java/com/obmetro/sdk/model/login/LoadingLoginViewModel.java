/*
 * Runs a login request behind a loading dialog and reports the result to an OkCallback instead of
 * a presenter. It reuses LoginViewModel's parsing and token storage. The dialog is dismissed in
 * onOpSuccess or onOpFail before the callback runs.
 */
package com.obmetro.sdk.model.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

public class LoadingLoginViewModel extends LoginViewModel {

    private OkLoadingView loadingView;
    private OkCallback<ResponseLoginData> callback;

    public LoadingLoginViewModel(Activity context, RequestData requestData,
            OkCallback<ResponseLoginData> callback) {
        // The base class gets the application context, used for resources and storage, and a null
        // presenter. This works because both result methods below are overridden and never use
        // mR2Present.
        super(context.getApplicationContext(), null, requestData);

        this.callback = callback;

        int loadingDialogStyleId = ResourceUtil.getStyleId(this.context, "loadingDialogStyle");
        // The dialog itself is built with the Activity, since an Android dialog must attach to an
        // activity window.
        loadingView = new OkLoadingView(context, loadingDialogStyleId);
        loadingView.setCancelable(false);
        loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling stops the task and still gives the caller a result, CANCEL_ERROR.
                cancelTask();
                if (LoadingLoginViewModel.this.callback != null) {
                    LoadingLoginViewModel.this.callback.onFail(OkConstants.CANCEL_ERROR);
                }
            }
        });
    }

    @Override
    public void executeTask() {
        loadingView.show();
        execute(mRequestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        loadingView.dismiss();
        if (callback != null) {
            callback.onSuccess((ResponseLoginData) responseData);
        }
    }

    @Override
    public void onOpFail(OkError error) {
        loadingView.dismiss();
        if (callback != null) {
            callback.onFail(error);
        }
    }

}
