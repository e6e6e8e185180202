/*
 * Checks input formats. Phone numbers defer to PhoneNumberValidator; the others are whole-string
 * regex matches in which null gives false.
 */
package com.obmetro.sdk.utils;

import com.obmetro.package_.activate.PhoneNumberValidator;

/**
 * 输入格式校验
 */
public class RegExpUtil {

    public static boolean matchPhonenumber(String phone) {
        return PhoneNumberValidator.isMobileNumber(phone);
    }

    /** 6-20 位字母或数字 */
    public static boolean matchPwd(String pwd) {
        return pwd != null && pwd.matches("[a-zA-Z0-9]{6,20}");
    }

    /** 6-20 位字母、数字或下划线 */
    public static boolean matchUsername(String username) {
        return username != null && username.matches("[a-zA-Z0-9_]{6,20}");
    }

    /** 18 位身份证号，末位可为 X */
    public static boolean matchIdentityCardNum(String num) {
        // This checks shape only: 18 characters, a first digit of 1 to 9, and a last character
        // that is a digit or X in either case. The check digit is not verified.
        return num != null && num.matches("[1-9]\\d{16}[0-9Xx]");
    }
}
