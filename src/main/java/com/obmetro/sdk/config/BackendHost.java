/*
 * Rewrites a backend URL from system properties, replacing its scheme, host and port and keeping
 * the rest.
 */
package com.obmetro.sdk.config;

/**
 * 后台地址设置：唯一读取系统属性 sdk.backend 的地方
 *
 * 设置 -Dsdk.backend=http://127.0.0.1:8080 后，每个后台 URL 的 scheme、host、port 换成该值，path 与 query 不变：
 * https://sdk.example/common/?ct=user&ac=login -> http://127.0.0.1:8080/common/?ct=user&ac=login
 * ws:// 与 wss:// 地址换成 sdk.backend.ws 的值；未设时由 sdk.backend 推出（http -> ws，https -> wss，同一 host:port）。
 * 未设置 sdk.backend 时 URL 原样返回。
 */
public class BackendHost {

    public static final String PROPERTY = "sdk.backend";
    public static final String PROPERTY_WS = "sdk.backend.ws";

    public static String rewrite(String url) {
        String base = System.getProperty(PROPERTY);
        // sdk.backend gates everything: with it unset, sdk.backend.ws alone changes nothing. A URL
        // without :// is also returned as is.
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        String scheme = url.substring(0, schemeEnd);
        if ("ws".equalsIgnoreCase(scheme) || "wss".equalsIgnoreCase(scheme)) {
            String ws = System.getProperty(PROPERTY_WS);
            base = (ws != null && ws.length() > 0) ? ws : base.replaceFirst("^http", "ws");
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int rest = schemeEnd + 3;
        while (rest < url.length() && "/?#".indexOf(url.charAt(rest)) < 0) {
            rest++;
        }
        return base + url.substring(rest);
    }
}
