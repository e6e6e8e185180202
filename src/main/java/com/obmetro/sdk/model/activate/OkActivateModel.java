/*
 * Sends the SDK activation request on a background thread. When the acknowledgement carries code
 * 0, it records the activation locally by saving both a flag and a record through
 * OkActivateFlagUtil for the stored context. Everything happens inside the worker task started by
 * executeTask, and onOpSuccess and onOpFail are left empty, so callers get no result. A nonzero
 * code leaves the saved state untouched.
 */
package com.obmetro.sdk.model.activate;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.AckResponse;
import com.obmetro.sdk.model.OkBaseModel;
import com.obmetro.sdk.utils.OkActivateFlagUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.RequestSender;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 激活SDK
 *
 */
public class OkActivateModel implements OkBaseModel {

  private Context context;
  private RequestData requestData;

  public OkActivateModel(Context context, RequestData requestData) {
    this.requestData = requestData;
    this.context = context;
  }

  @Override public void executeTask() {
    ExecutorService threadPool = Executors.newSingleThreadExecutor();
    threadPool.execute(new Runnable() {
      @Override public void run() {
        String response = RequestSender.send(requestData);
        handleActivateResponse(response);
      }
    });
  }

  @Override public boolean cancelTask() {
    return false;
  }

  @Override public void onOpSuccess(ResponseData data) {
    // do nothing here
  }

  @Override public void onOpFail(OkError error) {
    // do nothing here
  }

  private void handleActivateResponse(String response) {
    AckResponse baseResponse = new AckResponse(response);
    int code = baseResponse.getCode();
    if (code == 0) {
      OkLogger.d("Activate successfully");
      // The flag and the record are written only on code 0, in this order, on the worker thread
      // that received the response.
      OkActivateFlagUtil.saveActivateFlag(context);
      OkActivateFlagUtil.saveActivateRecord(context);
    }
  }
}
