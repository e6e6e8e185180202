/*
 * Reads a total payment figure from the server reply and opens the customer service floating
 * window with it. The window opens for every reply, whether the request succeeded or not.
 * onOpSuccess and onOpFail are empty, so no presenter hears about this request.
 */
package com.obmetro.sdk.model.user;

import android.app.Activity;
import android.text.TextUtils;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;

import org.json.JSONObject;

public class FloatingPayModel extends OkViewModel {

    protected Activity activity;

    public FloatingPayModel(Activity activity, OkBasePresent mPresent,
                       RequestData requestData) {
        super(mPresent, requestData);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String response) {
        String totalpay = "";
        // Fallbacks for totalpay: an empty reply leaves "". Invalid JSON or a reply without a
        // "data" object throws inside the try and also leaves "". A data object without totalpay
        // gives "0", because optInt defaults to 0.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject dataObject = jsonObject.optJSONObject("data");
                totalpay = String.valueOf(dataObject.optInt("totalpay"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FloatingWindowManager.openCustomerService(activity, totalpay);

    }

    @Override
    public void onOpFail(OkError error) {
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }


}
