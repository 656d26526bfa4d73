/*
 * Reads a text file bundled under META-INF in the app's own installed APK, which it opens as a zip
 * archive.
 */
package com.hk.zenvenix.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkUtil {


    /**
     * 获取META-INF/ 指定签名文件前缀的指定文件内容
     *
     * @param fileName 携带的文件名
     */
    public static String readMetaInfFile(Context context, String fileName){
        // Scans entries in archive order and stops at the first one whose name starts with
        // "META-INF/" plus fileName, so the match is by prefix: "ch" would match
        // "META-INF/channel_a".
        if(TextUtils.isEmpty(fileName)) return "";
        ZipFile zipFile = null;
        StringBuilder builder = new StringBuilder();
        String apkPath = context.getApplicationInfo().sourceDir;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String zipEntryName = zipEntry.getName();
                // Scanning stops at the first name containing "../", and since nothing has been
                // read by then, the result is "".
                if (zipEntryName.contains("../")) {
                    break;
                }

                // 找到指定文件
                if (zipEntryName.startsWith("META-INF/"+fileName)) {
                    // An entry whose size is 0 or unknown (-1) is not read, yet the break below
                    // still ends the search with "".
                    if (zipEntry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(zipEntry)));
                        String line;
                        while ((line = br.readLine()) != null) {
                            // Lines are joined without separators, so a file holding "a" and "b"
                            // on two lines returns "ab".
                            builder.append(line);
                        }
                    }
                    break;
                }
            }
        } catch (IOException e) {
            // On an I/O error, whatever was appended so far is returned.
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }
}
