/*
 * Builds a plain form query for a WeChat QR login, replacing the signed JSON payload entirely.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * desc   : 微信请求参数
 */

public class WxLoginQrRequest extends RequestData {

    private String scene;

    public WxLoginQrRequest(Context context, String scene) {
        super(context);
        this.scene = scene;
    }

    @Override
    public String getRequestParams() {
        // Only the app id and the scene are sent, each URL-encoded, so none of the shared device
        // keys or the sign from RequestData reach this endpoint; a scene of a b is sent as a+b.
        StringBuilder paramsBuilder = new StringBuilder();

        try {
            paramsBuilder.append(OkConstants._WX_APPID).append("=")
                    .append(URLEncoder.encode(OkConstants.WX_APPID_VAULE, "UTF-8")).append("&")
                    .append(OkConstants._WX_SCENE).append("=")
                    .append(URLEncoder.encode(scene, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On failure the builder keeps whatever was appended before the exception.
            e.printStackTrace();
        }

        return paramsBuilder.toString();
    }

    @Override
    public String getRequestUrl() {
        return OkConstants.WX_URL;
    }
}
