/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string, reading it in 1 KB chunks;
 * a missing file or any error while reading gives an empty string instead.
 */
package com.hk.zenvenix.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Utils {

    public static final MD5Utils inst = new MD5Utils();


    public final String getFileMd5(File file) {

        if (!file.exists()) {
            return "";
        }
        MessageDigest digest;
        FileInputStream in;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            try {
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                // Closing in finally releases the file even when a read throws, and that exception
                // still reaches the outer catch.
                in.close();
            }
            String str = new BigInteger(1, digest.digest()).toString(16);
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 digits
            // and one '0' is put in front to reach 32.
            if (str.length() < 32) {
                int differ = 32 - str.length();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < differ; i++) {
                    sb.append("0");
                }
                str = sb.append(str).toString();
            }
            return str;
        } catch (Exception e) {
            HKLogger.printStackTrace(e);
        }
        return "";
    }

}
