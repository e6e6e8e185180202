/*
 * Sends a request whose reply is ignored. handleResponse, onOpSuccess and onOpFail are all empty,
 * so the presenter is never told of success or failure.
 */
package com.obmetro.sdk.model.generic;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

/**
 * 不处理返回结果
 */
public class EmptyResponseModel extends OkViewModel {

  public EmptyResponseModel(OkBasePresent present, RequestData requestData) {
    super(present, requestData);
  }

  @Override protected void handleResponse(String response) {

  }

  @Override public void onOpFail(OkError error) {

  }

  @Override public void onOpSuccess(ResponseData data) {

  }
}
