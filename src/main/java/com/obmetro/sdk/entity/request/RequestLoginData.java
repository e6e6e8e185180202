/*
 * Shared login request: every login mode posts to the same endpoint. Modes differ only in the type
 * key from TYPE and in the extra keys that subclasses add after calling this builder.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 登录请求参数
 */

public class RequestLoginData extends RequestData {

    private TYPE type;

    public RequestLoginData(Context context, TYPE type) {
        super(context);
        this.type = type;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        // type must be non-null; the lowercase string from toString is sent, not the constant
        // name.
        params.putParameter("type", type.toString());
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=user&ac=login";
    }

    /**
     * Wire values come from the switch, so R2 is sent as r2. The default branch matters only for a
     * constant added without a case, which would be sent as undefined.
     */
    public enum TYPE {

        R2,
        OPEN,
        TOKEN,  // token登录
        FREE;

        @Override
        public String toString() {
            String type = "undefined";
            switch (this) {
                case R2:
                    type = "r2";
                    break;
                case OPEN:
                    type = "open";
                    break;
                case TOKEN:
                    type = "token";
                    break;
                case FREE:
                    type = "free";
                    break;
                default:
                    break;
            }
            return type;
        }
    }


}
