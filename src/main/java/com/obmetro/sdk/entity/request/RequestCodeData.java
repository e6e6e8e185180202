/*
 * Asks the user endpoint to send a verification code to a phone, with the purpose sent as a
 * numeric type string.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 验证码请求参数实体
 */

public class RequestCodeData extends RequestData {

    private String phone;
    private Type type;

    public RequestCodeData(Context ctx, String phone, Type type) {
        super(ctx);
        this.phone = phone;
        this.type = type;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("phone", phone);
        // type must be non-null. The value comes from the overridden toString, not the constant
        // name, so BIND is sent as 2.
        params.putParameter("type", type.toString());
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=user&ac=send";
    }

    /**
     * Each purpose maps to a fixed code from 1 to 4. The codes come from the switch, not from
     * ordinal(), so reordering the constants leaves them unchanged.
     */
    public enum Type {

        REGISTER,   //注册
        BIND,       //绑定
        PWD,        //找回密码
        LOGIN;       //手机验证码登录

        @Override
        public String toString() {
            String type = "undefined";
            switch (this) {
                case REGISTER:
                    type = "1";
                    break;
                case BIND:
                    type = "2";
                    break;
                case PWD:
                    type = "3";
                    break;
                case LOGIN:
                    type = "4";
                    break;
                // No current constant reaches this branch; a constant added without a case would
                // be sent as undefined.
                default:
                    break;
            }
            return type;
        }
    }
}
