/*
 * Holds request parameters in a HashMap. putParameter replaces the value of an existing key, and
 * the map keeps no order.
 */
package com.obmetro.sdk.utils;

import java.util.HashMap;

/**
 * 请求参数
 */
public class OkRequestMap extends HashMap<String, String> {

    public void putParameter(String key, String value) {
        put(key, value);
    }
}
