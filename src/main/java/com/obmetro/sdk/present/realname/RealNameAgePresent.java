/*
 * Looks up a user's age through the real-name query and gives it to a caller-supplied OkCallback.
 * queryRealName() runs a PayQueryModel. On success the response is cast to RealNameInfoResponse
 * and the age is put in a Bundle under the key "Age". On failure the OkError is passed on
 * unchanged. No view takes part.
 */
package com.obmetro.sdk.present.realname;

import android.content.Context;
import android.os.Bundle;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog2.OkBaseDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RealNameStateRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.RealNameInfoResponse;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

public class RealNameAgePresent implements OkBasePresent {

    private Context context;
    private String uid;
    private OkBaseDialog dialog;
    private OkCallback<Bundle> callback;

    public RealNameAgePresent(Context ctx, OkCallback<Bundle> callback) {
        this.context = ctx;
        this.callback = callback;
    }

    public void setDialog(OkBaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskCode) {

    }

    public void queryRealName(String uid, String username) {
        this.uid = uid;
        RealNameStateRequest request = new RealNameStateRequest(context, uid, username);
        com.obmetro.sdk.model.payquery.PayQueryModel model = new com.obmetro.sdk.model.payquery.PayQueryModel(this, request);
        model.executeTask();
    }

    @Override
    public void onModelFail(OkError error) {
        // The callback may be null, in which case both results are discarded.
        if (callback != null) {
            callback.onFail(error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        RealNameInfoResponse response = (RealNameInfoResponse) data;
        // The age is copied as the response gives it, with no range check, so whatever integer the
        // server sent reaches the callback.
        int age = response.getAge();
        Bundle args = new Bundle();
        args.putInt("Age", age);
        if (callback != null) {
            callback.onSuccess(args);
        }

    }
}
