/*
 * Computes MessageDigest hashes over a checked slice of a byte array and renders them as lowercase
 * hex. md5String is the entry point StoragePaths uses for file names. An invalid range, empty
 * input or an unknown algorithm yields null.
 */
package com.obmetro.package_.activate;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHexString(byte[] buffer) {
        if (null == buffer || buffer.length <= 0) {
            return null;
        }

        int length = buffer.length;
        // Each byte becomes two characters, so the builder is sized at twice the length.
        StringBuilder sb = new StringBuilder(length << 1);
        for (int i = 0; i < length; ++i) {
            // Masking before the unsigned shift keeps negative bytes in 0–15. Example: 0xA7 gives
            // 'a' then '7'.
            sb.append(HEX_DIGITS[(buffer[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[buffer[i] & 0x0f]);
        }

        return sb.toString();
    }

    /**
     * Checks that the slice lies inside the buffer. For a length of 10, offset 8 with len 2 passes
     * (last index 9), while offset 8 with len 3 fails (last index 10).
     */
    public static boolean isRangeValid(byte[] buffer, int offset, int len) {
        if (null == buffer || offset < 0 || len <= 0) {
            return false;
        }

        int length = buffer.length;
        if (length <= 0) {
            return false;
        }

        int validOffsetMax = length - 1;
        if (offset > validOffsetMax) {
            return false;
        }

        int lastOffset = offset + len - 1;
        if (lastOffset > validOffsetMax) {
            return false;
        }

        return true;
    }

    public static String md5Hex(byte[] buffer, int offset, int len) {
        return toHexString(md5(buffer, offset, len));
    }

    public static byte[] digest(byte[] buffer, int offset, int len, String algorithm) {
        // An invalid range returns null before any digest is created.
        if (!isRangeValid(buffer, offset, len))
            return null;

        byte[] result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(buffer, offset, len);
            result = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static byte[] md5(byte[] buffer, int offset, int len) {
        return digest(buffer, offset, len, "MD5");
    }

    public static String md5String(String str) {
        // Null or empty input returns null. Otherwise the result is the MD5 of the UTF-8 bytes as
        // 32 hex characters.
        if (null == str || "".equals(str)) {
            return null;
        }

        byte[] buffer = null;
        try {
            buffer = str.getBytes("utf-8");
            return md5Hex(buffer, 0, buffer.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
