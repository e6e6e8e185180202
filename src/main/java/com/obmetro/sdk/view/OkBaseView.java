/*
 * Contract between a presenter and its screen. Loading is shown and hidden around a request, and
 * the outcome is reported with the request code that started it.
 */
package com.obmetro.sdk.view;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;

/**
 * View 基类
 */
public interface OkBaseView {

    void showLoading();

    void dismissLoading();

    void onPresentSuccess(int requestCode, ResponseData responseData);

    void onPresentError(int requestCode, OkError error);
}
