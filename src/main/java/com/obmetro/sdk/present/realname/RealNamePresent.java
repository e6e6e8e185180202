/*
 * Submits a user's real name and ID card number through PayActionModel and passes the result to
 * the attached view with task code 0. No loading is shown or dismissed around the request. Results
 * that arrive with no view attached are dropped.
 */
package com.obmetro.sdk.present.realname;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RealNameRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.payquery.PayActionModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class RealNamePresent implements OkBasePresent {

    private Context context;
    private OkBaseView view;
    private OkBaseModel model;

    public RealNamePresent(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void cancelTask(int taskCode) {

    }

    public void submitRealName(String uid, String username, String IDCard, String Cname) {

        RealNameRequest request = new RealNameRequest(context, uid, username, IDCard, Cname);
        // Each submit replaces model, so only the newest request is held.
        model = new PayActionModel(this, request);
        model.executeTask();
    }

    @Override
    public void onModelFail(OkError error) {
        // Both outcomes use task code 0, so the view cannot tell which submit answered when
        // several are running.
        if (isViewAttached()) view.onPresentError(0, error);
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        if (isViewAttached()) view.onPresentSuccess(0, data);
    }
}
