/*
 * Shows short toasts from the application context, cancelling the previous one so a new message
 * replaces it at once instead of queueing behind it.
 */
package com.hk.zenvenix.common.utils;

import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtils {
    private static Toast mToast;

    private static Toast getToast() {
        return Toast.makeText(Utils.getApp().getApplicationContext(), null, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出提示
     *
     * @param text 提示内容
     */
    public static void show(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = getToast();
        mToast.setText(text);
        mToast.show();
    }

}
