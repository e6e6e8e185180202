/*
 * Request with a fixed URL for the info terms action; all other behaviour comes from RequestData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

/**
 * desc   : 用户协议
 */

public class TermsRequest extends RequestData {

    public TermsRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=info&ac=terms";
    }

}
