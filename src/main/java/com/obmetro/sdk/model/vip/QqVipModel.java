/*
 * Parses the reply to a QQ VIP request as a UrlResponse and reports the outcome to the presenter
 * held in mR2Present. An empty body fails with OkConstants.NULL_ERROR. A code other than 0 becomes
 * an OkError with that code and the response's message. Code 0 is accepted only when validateSign
 * returns true, and otherwise fails with OkConstants.ILLEGAL_ERROR.
 */
package com.obmetro.sdk.model.vip;

import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.UrlResponse;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;

/**
 * QQ会员
 */
public class QqVipModel extends OkViewModel {

  public QqVipModel(OkBasePresent present, RequestData requestData) {
    super(present, requestData);
  }

  @Override protected void handleResponse(String response) {
    if (TextUtils.isEmpty(response)) {
      onOpFail(OkConstants.NULL_ERROR);
    } else {
      UrlResponse qqVipResponse = new UrlResponse(response);
      int ret = qqVipResponse.getCode();
      if (ret == 0) {
        // A reply with code 0 but a failing signature check is reported as a failure, never as
        // success.
        if (qqVipResponse.validateSign()) {
          OkLogger.d("request qq vip successfully");
          onOpSuccess(qqVipResponse);
        } else {
          onOpFail(OkConstants.ILLEGAL_ERROR);
        }
      } else {
        OkError error = new OkError();
        error.setCode(ret);
        error.setMsg(qqVipResponse.getMsg());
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
