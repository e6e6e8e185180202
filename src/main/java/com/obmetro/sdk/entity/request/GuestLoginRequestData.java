/*
 * Adds nothing beyond its constructor, which passes the DeviceUtil device id and OPENTYPE.GUEST to
 * RequestOpenLoginData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.DeviceUtil;

/**
 * desc   : 游客登录请求，以设备id作为openid
 */

public class GuestLoginRequestData extends RequestOpenLoginData {

    public GuestLoginRequestData(Context context) {
        super(context, DeviceUtil.getDeviceId(context), OPENTYPE.GUEST);
    }

}
