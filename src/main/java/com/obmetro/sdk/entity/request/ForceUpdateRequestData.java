/*
 * Request with a fixed URL for the info forceUpdate action; body and sending come from
 * RequestData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

/**
 * desc   : 强制更新检查
 */

public class ForceUpdateRequestData extends RequestData {

    public ForceUpdateRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=info&ac=forceUpdate";
    }

}
