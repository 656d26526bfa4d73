/*
 * Reads the channel string written into the installed package through VasDolly's
 * ChannelReaderUtil. It turns the "key=value" pairs, separated by "&", into a JSONObject that
 * callers use as ad information.
 */
package com.hk.zenvenix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.utils.EncryptUtils;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道工具类
 *
 */
public class ChannelUtils {
    private static final String FLAG_CHANNEL = "hk_channel";
    //广告
    private static final String FLAG_AD = "adInfo";

    /**
     * 获取渠道包里面的广告标记
     */
    public static JSONObject getAdInfo(Context context) {
        JSONObject json = new JSONObject();
        // An empty or missing channel string gives back an empty JSONObject, never null.
        String channelStr = ChannelReaderUtil.getChannel(context);
        if (TextUtils.isEmpty(channelStr)) {
            return json;
        }
        try {
            String[] infos;
            // Example: "a=1&b=2" gives {"a":"1","b":"2"}, "a=1" gives {"a":"1"}, and "abc" has
            // neither separator so it gives {}.
            if (channelStr.contains("&")) {//包含多个
                infos = channelStr.split("&");
            } else if (channelStr.contains("=")) {//只有一个
                infos = new String[]{channelStr};
            } else {
                return json;
            }
            for (String s : infos) {
                if (!TextUtils.isEmpty(s) && s.contains("=")) {
                    String[] splits = s.split("=");
                    // "a=1=2" splits into three parts and "a=" into one, because split drops
                    // trailing empty strings, so both are skipped. A repeated key keeps the later
                    // value because put replaces it.
                    if (splits.length == 2) {
                        json.put(splits[0], splits[1]);
                    }
                }
            }
        } catch (JSONException e) {
            // Pairs stored before the exception stay in the returned object. The stack trace is
            // printed only in debug builds.
            if (HKConfig.get().isDebug()) {
                e.printStackTrace();
            }
        }

        return json;
    }


    private static String encrypt(String content) {
        return EncryptUtils.encryptDESByKey(content, EncryptUtils.getSecretKey(FLAG_AD));
    }

    private static String decrypt(String content) {
        return EncryptUtils.decryptDESByKey(content, EncryptUtils.getSecretKey(FLAG_AD));
    }
}
