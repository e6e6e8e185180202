/*
 * Turns strings into Base64 AES ciphertext and back, using one key built from a fixed ASCII
 * string. encryptString UTF-8-encodes, encrypts and Base64-encodes without line wraps;
 * decryptString reverses those steps. The constructor creates both ciphers once and every call
 * shares them. Errors are printed and returned as null instead of thrown.
 */
package com.obmetro.package_.activate;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Cipher objects keep state between calls, so one AesCipher instance should not be shared
     * across threads at the same time.
     */
    public Cipher encryptCipher;
    public Cipher decryptCipher;
    public SecretKeySpec keySpec;

    public AesCipher() {
        initCipher();
    }

    /**
     * If any step fails, the remaining fields stay null. Later encrypt/decrypt calls then fail
     * inside their own try blocks and return null.
     */
    public final void initCipher() {
        try {
            String keyString = "AES_KEY_16_BYTES";
            // 根据key生成 加密 解密的spec对象
            byte[] key = keyString.getBytes("ASCII");
            keySpec = new SecretKeySpec(key, "AES");
            // 获取AES密码器 并初始化加密器和解密器
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encryptString(String str) {
        if (null == str) {
            return null;
        }
        String base64Str = null;
        try {
            byte[] destBytes = encrypt(str.getBytes("utf-8"));
            // encryptString("") yields null: the empty byte array makes encrypt return null.
            if (null != destBytes && destBytes.length > 0) {
                base64Str = Base64.encodeToString(destBytes, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Str;
    }

    public String decryptString(String str) {
        if (null == str) {
            return null;
        }
        String decryptedStr = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught and yields null.
            byte[] srcBytes = Base64.decode(str, Base64.NO_WRAP);
            byte[] destBytes = decrypt(srcBytes, 0, srcBytes.length);
            // A plaintext that decrypts to zero bytes is reported as null rather than "".
            if (null != destBytes && destBytes.length > 0) {
                decryptedStr = new String(destBytes, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedStr;
    }

    public byte[] encrypt(byte[] buffer) {
        byte[] result = null;
        if (null == buffer || buffer.length <= 0) {
            return result;
        }
        try {
            result = encryptCipher.doFinal(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public byte[] decrypt(byte[] srcBuffer, int offset, int length) {
        byte[] result = null;
        // The offset is not checked here; an out-of-range offset makes doFinal throw, which is
        // caught and yields null.
        if (null == srcBuffer || length <= 0) {
            return result;
        }
        try {
            result = decryptCipher.doFinal(srcBuffer, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
