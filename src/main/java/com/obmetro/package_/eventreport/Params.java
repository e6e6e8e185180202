/*
 * String map whose putIfNotEmpty skips null or empty values, returning "" then and the replaced
 * value otherwise.
 */
package com.obmetro.package_.eventreport;

import android.text.TextUtils;

import java.util.HashMap;

public class Params extends HashMap<String, String> {
    public String putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }
}
