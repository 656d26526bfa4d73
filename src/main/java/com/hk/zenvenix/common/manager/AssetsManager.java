/*
 * Reads files bundled in the app's assets. One method loads a named file and parses it as a JSON
 * object, turning any failure into an IllegalArgumentException. The other lists the hksdk_services
 * assets directory and returns an empty array when listing fails.
 */
package com.hk.zenvenix.common.manager;

import android.content.Context;

import com.hk.zenvenix.common.utils.HKLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class AssetsManager {
    /**
     * 从assets目录读取json文件的内容
     *
     * @param context  context
     * @param fileName json文件名称
     * @return json对象
     */
    public static JSONObject readJsonFromAssets(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read call, then the
            // whole buffer is decoded as UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            //noinspection ResultOfMethodCallIgnored
            inputStream.read(buffer);
            JSONObject jsonObject = new JSONObject(new String(buffer, StandardCharsets.UTF_8));
            inputStream.close();
            return jsonObject;
        } catch (Exception e) {
            HKLogger.e(fileName + " read fail: " + e);
            throw new IllegalArgumentException("read assets file error,check it again!", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 列出 assets 中 hksdk_services 目录下的文件
     */
    public static String[] getHKSDKServices(Context context) {
        try {
            return context.getAssets().list("hksdk_services");
        } catch (IOException e) {
            HKLogger.e("getHKSDKServices fail " + e.getMessage());
        }
        return new String[0];
    }
}
