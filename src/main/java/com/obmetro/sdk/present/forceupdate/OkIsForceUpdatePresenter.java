/*
 * Asks the server whether the app must be force-updated and reports the answer through the
 * OkCallback given at construction rather than through a view, so the view hooks are empty and
 * isViewAttached always returns false. doIsneedUpdate builds a request from the context and runs
 * an UpdateCheckModel, which later calls back onModelSuccess or onModelFail on this object.
 */
package com.obmetro.sdk.present.forceupdate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog2.OkUpdateAPKDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.ForceUpdateRequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.UpdateResponse;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.forceupdate.UpdateCheckModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

/**
 * Is force update ?
 * break the MVP mode
 */

public class OkIsForceUpdatePresenter implements OkBasePresent {

    private Context mCtx;
    private OkCallback<Boolean> okCallback;

    public OkIsForceUpdatePresenter(Context ctx, OkCallback<Boolean> callback) {
        mCtx = ctx;
        okCallback = callback;
    }

    @Override
    public void attachView(OkBaseView mvpView) {

    }

    @Override
    public void detachView(OkBaseView mvpView) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int type) {
    }

    public void doIsneedUpdate() {
        ForceUpdateRequestData forceUpdateRequestData = new ForceUpdateRequestData(mCtx);
        UpdateCheckModel updateCheckModel = new UpdateCheckModel(this, forceUpdateRequestData);
        updateCheckModel.executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        Log.i("force update", "onModelSuccess: ");
        // Only a getForceUpdate value of exactly 1 queues the update dialog and reports true; any
        // other value, such as 0 or 2, reports false. The context is cast to Activity here, so in
        // the forced case a non-Activity context fails with a ClassCastException before the
        // callback runs.
        if (((UpdateResponse) data).getForceUpdate() == 1) {
            OkUpdateAPKDialog okUpdateAPKDialog = new OkUpdateAPKDialog((Activity) mCtx, data);
            DialogManager.getInstance().addDialog(okUpdateAPKDialog);
            okCallback.onSuccess(true);
        } else {
            okCallback.onSuccess(false);
        }
    }

    @Override
    public void onModelFail(OkError okError) {
        okCallback.onFail(okError);
    }

}
