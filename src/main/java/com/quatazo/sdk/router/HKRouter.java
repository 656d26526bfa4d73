/*
 * Opens web pages inside a WebViewDialog on the given Activity: the support page from the "cs"
 * config string, and the user agreement or privacy page chosen by a tag. Empty URLs are logged and
 * no dialog is shown.
 */
package com.quatazo.sdk.router;

import android.app.Activity;
import android.text.TextUtils;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.dialog.WebViewDialog;
import com.hk.zenvenix.common.utils.HKLogger;

public class HKRouter {

    /**
     * 客服入口
     */
    public static void openCs(Activity activity) {
        String url = HKConfig.get().getString("cs");
        if(TextUtils.isEmpty(url)){
            HKLogger.e("openCs error: url is empty!!!");
            return;
        }
        WebViewDialog dialog = new WebViewDialog(activity);
        dialog.setUrl(url);
        dialog.show();
    }


    /**
     * The tag is compared with equals against the literals, so a null or unknown tag leaves url
     * empty and showProtocol logs it instead of opening a dialog; nothing happens for a null or
     * finishing activity.
     */
    public static void doProtocolEvent(Activity activity,Object object){
        if(activity != null && !activity.isFinishing()){
            String url = "";
            if("userAgreementTag".equals(object)){
                url = HKConfig.get().getUserProtocol();
            }else if("privacyTag".equals(object)){
                url = HKConfig.get().getPrivacyProtocol();
            }
            showProtocol(activity,url);
        }
    }

    public static void showProtocol(Activity activity, String url) {
        if (activity != null && !activity.isFinishing()) {
            if(TextUtils.isEmpty(url)){
                HKLogger.e("protocol is empty!");
                return;
            }
            WebViewDialog dialog = new WebViewDialog(activity);
            dialog.setUrl(url);
            dialog.show();
        }


    }
}
