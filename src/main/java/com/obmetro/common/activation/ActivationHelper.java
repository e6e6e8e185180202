/*
 * Starts device activation at most once per stored flag: activate2 compares the saved activation
 * flag with ApiUrls.ACTIVATE_FLAG and, only when they differ, builds an ActivateRequestData and
 * runs it through OkActivateModel.executeTask.
 */
package com.obmetro.common.activation;

import android.content.Context;

import com.obmetro.common.api.ApiUrls;
import com.obmetro.common.entity.request.ActivateRequestData;
import com.obmetro.sdk.model.activate.OkActivateModel;
import com.obmetro.sdk.utils.OkActivateFlagUtil;
import com.obmetro.sdk.utils.OkLogger;

/**
 * 客户端激活
 */
public class ActivationHelper {

	public static void activate2(final Context ctx) {
		OkLogger.d("ActivateFlagHelper activate() is called");
		if (isActivated(ctx)) {
			OkLogger.d("The device was already activated");
			return;
		} else {
			OkLogger.d("The device is not activated");
			OkActivateModel okActivateModel = new OkActivateModel(ctx, new ActivateRequestData(ctx));
			okActivateModel.executeTask();
		}
	}

	private static boolean isActivated(Context ctx) {
		// equals is called on the constant, so a null stored flag simply counts as not activated.
		return ApiUrls.ACTIVATE_FLAG.equals(OkActivateFlagUtil.getFlag(ctx));
	}
}
