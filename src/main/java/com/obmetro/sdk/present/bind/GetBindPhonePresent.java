/*
 * Presenter that fetches the bind record for a captcha through OkGetBindPhoneModel and forwards
 * the model's success or failure to the attached view under GET_BIND_PHONE_TYPE. With only one
 * request type there is no task field, so every result carries the same tag whichever call
 * produced it.
 */
package com.obmetro.sdk.present.bind;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.GetBindPhoneRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.bind.OkGetBindPhoneModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 显示绑定记录
 */
public class GetBindPhonePresent implements OkBasePresent {
    public static final int GET_BIND_PHONE_TYPE = 4002;

    private OkBaseModel model;
    private OkBaseView view;
    private Context context;

    public GetBindPhonePresent(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the model reference; an earlier task can still call back and is reported
     * under the same type.
     */
    public void getBindPhone(String captcha) {
        GetBindPhoneRequest request = new GetBindPhoneRequest(context, captcha);
        model = new OkGetBindPhoneModel(this, request);
        model.executeTask();
    }

    @Override
    public void cancelTask(int taskType) {

    }

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        // Clears the attached view regardless of which view is passed in.
        if (this.view != null) {
            this.view = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // Results arriving after detachView are dropped silently.
        if (isViewAttached()) {
            view.onPresentSuccess(GET_BIND_PHONE_TYPE, data);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        if (isViewAttached()) {
            view.onPresentError(GET_BIND_PHONE_TYPE, error);
        }
    }
}
