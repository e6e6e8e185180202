/*
 * Sends an update-check request and turns the raw reply into an UpdateResponse for the presenter.
 * An empty reply is reported as OkConstants.NULL_ERROR. Any other text counts as success, because
 * neither a response code nor a signature is checked here.
 */
package com.obmetro.sdk.model.forceupdate;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.UpdateResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class UpdateCheckModel extends OkViewModel {


    public UpdateCheckModel(OkBasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void executeTask() {
        // Entry point: sends the request data that was given to the constructor.
        execute(mRequestData);
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {
            UpdateResponse accountResposne = new UpdateResponse(response);
            onOpSuccess(accountResposne);
        }
    }

    @Override
    public void onOpFail(OkError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
