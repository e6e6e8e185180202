/*
 * Sends only what the base RequestData builds from the context, to ApiUrls.ACTIVATE_URL.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.common.api.ApiUrls;
import com.obmetro.sdk.entity.request.RequestData;

/**
 * desc   : 广告平台激活
 */

public class ActivateRequestData extends RequestData {

    public ActivateRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.ACTIVATE_URL;
    }

}
