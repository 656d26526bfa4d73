/*
 * Opens a URL with an ACTION_VIEW intent, returning true when an activity was started and false
 * for a null or empty URL or when no app can handle it.
 */
package com.hk.zenvenix.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class WebUtils{
    public static boolean openUrl(Context context, String url){
        HKLogger.i("url:"+url);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        if (url == null || TextUtils.isEmpty(url)) {
            return false;
        }

        Uri webUrl = Uri.parse(url);

        intent.setData(webUrl);
        try {
            Intent chooser = Intent.createChooser(intent, "Select Application");
            if(chooser != null){
                context.startActivity(intent);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            // A missing handler app is only logged, and the caller gets false.
            HKLogger.e( "openUrl:"+e.getMessage() );
            // 打不开应用不处理
        }

        return false;
    }
}
