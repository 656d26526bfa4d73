/*
 * Encrypts and decrypts strings with DES through EncryptUtils, deriving the key from the given
 * word on each call. A null or empty source skips key derivation and yields an empty string.
 */
package com.quatazo.sdk.utils;

import android.text.TextUtils;

import com.hk.zenvenix.common.utils.EncryptUtils;

/**
 * 功能：DesUtil工具类
 */
public class DesUtil {

    private static String getSecretKey(String word) {
        return EncryptUtils.getSecretKey(word);
    }

    public static String encrypt(String source, String word) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return EncryptUtils.encryptDESByKey(source, getSecretKey(word));
    }

    public static String decrypt(String source, String word) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return EncryptUtils.decryptDESByKey(source, getSecretKey(word));
    }

}
