/*
 * Hashes strings to MD5 through HashUtil.md5String and holds the shared salt for callers.
 */
package com.obmetro.package_.activate;

public class Md5Util {

    /**
     * Mixed into password values before hashing: md5(password + salt + password).
     */
    public static String salt = "YOUR_PASSWORD_SALT";

    public static String md5(String value) {
        return HashUtil.md5String(value);
    }
}
