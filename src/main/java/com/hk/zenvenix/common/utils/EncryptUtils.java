/*
 * String helpers for DES encryption to and from Base64 text, MD5 and SHA hex digests, request
 * signing over sorted key=value pairs, and a device-derived key string. md5Sign chains
 * generateUrlSortedParamString into md5, and getSecretKey feeds device build fields into md5. Most
 * failures are caught and turned into "" or null instead of being thrown.
 */
package com.hk.zenvenix.common.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class EncryptUtils {

    /**
     * 普通DES加密
     */
    public static String encryptDESByKey(String datasource, String key) {
        // Returns "" for null or empty input and for any error, including a key shorter than 8
        // bytes, which DESKeySpec rejects. Key and data bytes use the platform default charset.
        if (TextUtils.isEmpty(datasource)) return "";
        try {
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
            // 现在，获取数据并加密
            // 正式执行加密操作
            byte[] encryptUser = cipher.doFinal(datasource.getBytes());
            if (encryptUser.length == 0) return "";
            // Base64.DEFAULT output wraps long text with line breaks and ends with one.
            return new String(Base64.encode(encryptUser, Base64.DEFAULT));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 普通DES解密
     */
    public static String decryptDESByKey(String src, String key) {
        // Reverses encryptDESByKey when given the same key. Undecodable Base64, a wrong key or a
        // padding error returns "". Exceptions outside the caught list, such as a
        // NullPointerException from a null key, propagate to the caller.
        if (TextUtils.isEmpty(src)) return "";
        try {
            // DES算法要求有一个可信任的随机数源
            SecureRandom random = new SecureRandom();
            // 创建一个DESKeySpec对象
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            // 创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey secretKey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
            // 真正开始解密操作
            byte[] userByte = Base64.decode(src.getBytes(), Base64.DEFAULT);
            if (userByte.length == 0) return "";
            return new String(cipher.doFinal(userByte));
        } catch (InvalidKeyException | NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String md5Sign(JSONObject map) {
        String s = EncryptUtils.generateUrlSortedParamString(map, "&", true);
        HKLogger.i("sign str:" + s);

        // md5 gives null for an empty string, so empty params sign as "".
        String md5 = EncryptUtils.md5(s);
        return md5 == null ? "" : md5.toLowerCase();
    }


    public static String md5(String txt) {
        return encrypt(txt, "md5");
    }

    public static String sha(String txt) {
        return encrypt(txt, "sha");
    }

    private static String encrypt(String txt, String algorithmName) {
        // Null, empty or whitespace-only text gives null for both md5 and sha.
        if (txt == null || txt.trim().length() == 0) {
            return null;
        }
        // An empty name falls back to MD5. MessageDigest matches names case-insensitively, so
        // "md5" resolves to MD5 and "sha" to SHA-1.
        if (algorithmName == null || algorithmName.trim().length() == 0) {
            algorithmName = "MD5";
        }

        try {
            // Get MD5 or SHA1
            MessageDigest md = MessageDigest.getInstance(algorithmName);
            md.reset();
            md.update(txt.getBytes(StandardCharsets.UTF_8));

            return hex(md.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Setting bit 8 forces three hex digits so that leading zeros survive; for example,
            // 0x0A becomes "10a", and substring(1, 3) keeps "0a". An MD5 digest therefore yields
            // 32 characters.
            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }


    /**
     * Example: for {"b":2,"a":"x","c":{}}, the keys sort to a, b, c; c holds an object and is
     * dropped, giving "a=x&b=2". Keys are sorted in String order, so uppercase keys come before
     * lowercase ones.
     */
    public static String generateUrlSortedParamString(JSONObject params, String split, boolean checkNull) {
        if (params == null || params.length() == 0) {
            return "";
        }
        if (TextUtils.isEmpty(split)) {
            split = "&";
        }
        Iterator<String> iterator = params.keys();

        List<String> keys = new ArrayList<>();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        if (keys.size() == 0) {
            return "";
        }

        Collections.sort(keys);

        StringBuilder result = new StringBuilder();
        for (String key : keys) {

            Object value = params.opt(key);

            // opt gives JSONObject.NULL for a JSON null, which equals null too.
            if (checkNull && JSONObject.NULL.equals(value)) {
                continue;
            }

            // Nested JSONObject and JSONArray values are left out of the string entirely.
            if (value instanceof JSONObject || value instanceof JSONArray) {
            } else {
                if (result.length() != 0) {
                    result.append(split);
                }
                // Values are appended through toString, so 2 appends "2"; with checkNull false, a
                // JSON null appends "null".
                result.append(key).append("=").append(value);
            }
        }

        return result.toString();
    }

    public static String getSecretKey(String keyRoot) {
        // The key depends on these build fields, so the same keyRoot gives different keys on
        // different device builds.
        String deviceInfo = Build.PRODUCT + Build.DISPLAY + Build.BOARD + Build.MANUFACTURER;
        String keyMd5 = md5(keyRoot + deviceInfo);
        if (TextUtils.isEmpty(keyMd5)) {
            return "0000000000000000";
        }
        // The 32-character MD5 hex is cut to the 16 characters from index 12 through 27.
        return keyMd5.substring(12, 12 + 16);
    }
}
