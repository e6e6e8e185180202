/*
 * Parses a detail reply as a MessageDetailResponse and reports it to the presenter held in
 * mR2Present. An empty body fails with OkConstants.NULL_ERROR before any parsing. Code 0 is passed
 * on as success, and any other code becomes a new OkError holding that code and the response's
 * message.
 */
package com.obmetro.sdk.model.generic;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.MessageDetailResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

public class GenericResultModel extends OkViewModel {

  public GenericResultModel(OkBasePresent present, RequestData requestData) {
    super(present, requestData);
  }

  @Override protected void handleResponse(String response) {
    // TextUtils.isEmpty is true for both null and "", so neither value ever reaches the response
    // parser.
    if (TextUtils.isEmpty(response)) {
      onOpFail(OkConstants.NULL_ERROR);
    } else {
      MessageDetailResponse genericResponse = new MessageDetailResponse(response);
      int ret = genericResponse.getCode();
      if (ret == 0) {
        onOpSuccess(genericResponse);
      } else {
        OkError error = new OkError();
        error.setCode(ret);
        error.setMsg(genericResponse.getMsg());
        onOpFail(error);
      }
    }
  }

  @Override public void onOpFail(OkError error) {
    mR2Present.onModelFail(error);
  }

  @Override public void onOpSuccess(ResponseData data) {
    mR2Present.onModelSuccess(data);
  }
}
