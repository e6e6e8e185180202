/*
 * Presenter for two bind requests: bindAccount sends phone and captcha through CheckBindModel, and
 * bindPhone also sends a new username through OkBindPhoneModel. Each call records its type in
 * taskType, replaces the model and starts it; the model then calls onModelSuccess or onModelFail,
 * which forward the result to the attached view tagged with that type. Because taskType is one
 * shared field, starting the second request before the first returns makes the first result report
 * under the later type.
 */
package com.obmetro.sdk.present.bind;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.BindPhoneCodeRequest;
import com.obmetro.sdk.entity.request.BindPhoneRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.model.bind.CheckBindModel;
import com.obmetro.sdk.model.bind.OkBindPhoneModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 绑定的话
 */
public class BindPresent implements OkBasePresent {

    /**
     * Tags passed to the view so it can tell which request a result belongs to.
     */
    public static final int BIND_ACCOUNT_TYPE = 4000;
    public static final int BIND_PHONE_TYPE = 4001;

    private int taskType;
    private OkBaseModel model;
    private OkBaseView view;
    private Context context;

    public BindPresent(Context context) {
        this.context = context;
    }

    public void bindAccount(String phone, String captcha) {
        // Set before the task starts so the model's callbacks read the matching type.
        taskType = BIND_ACCOUNT_TYPE;
        BindPhoneCodeRequest request = new BindPhoneCodeRequest(context, phone, captcha);// create task request
        model = new CheckBindModel(this, request);
        model.executeTask();
    }

    public void bindPhone(String phone, String captcha, String newUsername) {
        taskType = BIND_PHONE_TYPE;
        BindPhoneRequest request = new BindPhoneRequest(context, phone, captcha, newUsername);// create task request
        model = new OkBindPhoneModel(this, request);
        model.executeTask();
    }

    /**
     * Does nothing; a started model keeps running and its result still reaches the view if one is
     * attached.
     */
    @Override
    public void cancelTask(int taskType) {

    }

    @Override
    public void attachView(OkBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(OkBaseView view) {
        // The argument is ignored; whichever view is attached is cleared, and later results are
        // dropped.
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
        if (!isViewAttached()) {
            return;
        }
        // Any other taskType, such as the initial 0 before either request runs, forwards nothing.
        if (taskType == BIND_ACCOUNT_TYPE) {
            view.onPresentSuccess(BIND_ACCOUNT_TYPE, data);
        } else if (taskType == BIND_PHONE_TYPE) {
            view.onPresentSuccess(BIND_PHONE_TYPE, data);
        }
    }

    @Override
    public void onModelFail(OkError error) {
        if (!isViewAttached()) {
            return;
        }
        if (taskType == BIND_ACCOUNT_TYPE) {
            view.onPresentError(BIND_ACCOUNT_TYPE, error);
        } else if (taskType == BIND_PHONE_TYPE) {
            view.onPresentError(BIND_PHONE_TYPE, error);
        }
    }
}
