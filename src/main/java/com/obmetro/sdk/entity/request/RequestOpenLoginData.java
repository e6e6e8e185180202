/*
 * Third-party login: adds an open id and an open-type code to the login parameters. The
 * constructor fixes the type key to open.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 第三方登录请求
 */

public class RequestOpenLoginData extends RequestLoginData {

    private String openId;
    private OPENTYPE openType;

    public RequestOpenLoginData(Context context, String openId, OPENTYPE openType) {
        super(context, TYPE.OPEN);
        this.openId = openId;
        this.openType = openType;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap map = super.buildRequestParams();

        map.putParameter("openid", openId);
        // openType must be non-null; its overridden toString supplies a numeric code.
        map.putParameter("opentype", openType.toString());

        return map;
    }

    /**
     * Codes 1, 2 and 3 come from the switch, not from ordinal(), so GUEST sends 1 rather than 0.
     * The -1 default is reachable only by a constant added without a case.
     */
    public enum OPENTYPE {

        GUEST,  // 游客登陆
        WECHAT, // 微信登陆
        QQ; // QQ登陆

        @Override
        public String toString() {
            String type = "-1";
            switch (this) {
                case GUEST:
                    type = "1";
                    break;
                case WECHAT:
                    type = "2";
                    break;
                case QQ:
                    type = "3";
                    break;
                default:
                    break;
            }
            return type;
        }
    }
}
