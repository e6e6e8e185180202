/*
 * Accepts exactly eleven digits starting with 1: "13800000000" passes, "1234" fails.
 */
package com.obmetro.package_.activate;

import android.text.TextUtils;

public class PhoneNumberValidator {
    public static boolean isMobileNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("[1]\\d{10}");
    }
}
