/*
 * Parses a status reply and forwards it to the presenter. Code 0 sends the parsed StatusResponse
 * to onModelSuccess. Any other code becomes an OkError carrying the server's code and message and
 * goes to onModelFail.
 */
package com.obmetro.sdk.model.bind;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.StatusResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class CheckBindModel extends OkViewModel {
    public CheckBindModel(OkBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        StatusResponse ackResponse = new StatusResponse(response);
        int code = ackResponse.getCode();
        if (code == 0) {
            // Calls the presenter directly instead of going through onOpSuccess, which forwards to
            // the same method.
            mR2Present.onModelSuccess(ackResponse);
        } else {
            mR2Present.onModelFail(new OkError(ackResponse.getCode(), ackResponse.getMsg()));
        }
    }

    @Override
    public void onOpFail(OkError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }
}
