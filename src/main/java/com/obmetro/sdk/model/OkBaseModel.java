/*
 * Task contract: executeTask starts it, cancelTask returns a boolean, and outcomes arrive through
 * onOpSuccess or onOpFail.
 */
package com.obmetro.sdk.model;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;

/**
 * Model 基类
 */
public interface OkBaseModel {

    void executeTask();

    boolean cancelTask();

    void onOpSuccess(ResponseData responseData);

    void onOpFail(OkError error);
}
