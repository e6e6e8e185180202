/*
 * Decides whether to send a device activation request. activate asks checkLocalFlag whether the ad
 * identifier stored in metadata equals the one read now. It builds an ActivateRequest and runs it
 * through OkActivateLoginModel only when they differ.
 */
package com.obmetro.sdk.handler;

import android.content.Context;

import com.obmetro.sdk.entity.request.ActivateRequest;
import com.obmetro.sdk.model.activate.OkActivateLoginModel;
import com.obmetro.sdk.utils.AdIdUtil;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;

public class ActivateLoginFlagHandler {
    public static void activate(Context mCtx) {
        OkLogger.d("ActivateLoginFlagHelper activate() is called");

        // 如果本地标识匹配，则说明此设备已激活过，直接退出方法
        if (checkLocalFlag(mCtx)) {
            OkLogger.d("The device was already activated");
            return;
        }

        OkLogger.d("The device is not activated");
        OkActivateLoginModel activateLoginModel = new OkActivateLoginModel(mCtx, new ActivateRequest(mCtx));
        activateLoginModel.executeTask();
    }

    /**
     * 检查本地标记是否和最新的广告标识匹配
     */
    private static boolean checkLocalFlag(Context mCtx) {
        String latestAdId = AdIdUtil.getAdId(mCtx);
        String localAdId = MetadataHelper.getOkAdId(mCtx);
        // A null or blank stored value counts as not activated, so the request is sent. Otherwise
        // equals decides, and a null latest ID also gives false.
        return (localAdId != null && !"".equals(localAdId.trim().toString()))
                ? localAdId.equals(latestAdId)
                : false;
    }
}
