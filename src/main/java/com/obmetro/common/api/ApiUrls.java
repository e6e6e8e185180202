/*
 * Endpoint strings for the platform API, built from private pieces: each user or pay URL is the
 * HTTPS api host plus its base path and an ac query naming the action, while PAY_URL is the bare
 * pay base.
 */
package com.obmetro.common.api;

/**
 * 接入小游戏平台登录、支付等所有接口API
 */
public class ApiUrls {
    private static final String PROTOCOL = "https://";
    private static final String DOMAIN = "sdkhost.example";
    private static final String USER_BASE_URL = PROTOCOL + "api." + DOMAIN + "/user/";
    private static final String PAY_BASE_URL = PROTOCOL + "api." + DOMAIN + "/pay/";
    /**
     * ACTIVATE_FLAG is public and not final, so any class can reassign it at runtime.
     */
    public static String ACTIVATE_FLAG = "R2CNACTIVATEFLAG";
    // 广告平台激活接口
    public static final String ACTIVATE_URL = USER_BASE_URL + "?ac=activate";
    // 用户授权接口
    public static final String LOGIN_URL = USER_BASE_URL + "?ac=login";
    // 用户登录状态校验接口
    public static final String LOGIN_STATUS_URL = USER_BASE_URL + "?ac=loginStatus";
    // 充值状态校验接口
    public static final String PAY_STATUS_URL = PAY_BASE_URL + "?ac=payStatus";
    // 充值接口
    public static final String PAY_URL = PAY_BASE_URL;

    // 充值回调接口
    public static final String PAY_RESPONSE_URL = PAY_BASE_URL + "?ac=response";

}
