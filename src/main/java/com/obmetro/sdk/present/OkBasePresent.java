/*
 * Presenter contract: a view is attached and detached, tasks are cancelled by request code, and
 * model results arrive through onModelSuccess or onModelFail.
 */
package com.obmetro.sdk.present;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.view.OkBaseView;

/**
 * Presenter 基类
 */
public interface OkBasePresent {

    void attachView(OkBaseView view);

    void detachView(OkBaseView view);

    void cancelTask(int requestCode);

    boolean isViewAttached();

    void onModelSuccess(ResponseData responseData);

    void onModelFail(OkError error);
}
