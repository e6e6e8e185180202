/*
 * Request with a fixed URL for the system init action; all other behaviour is inherited.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

/**
 * desc   : 初始化配置
 */

public class InitRequest extends RequestData {

    public InitRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=system&ac=init";
    }

}
