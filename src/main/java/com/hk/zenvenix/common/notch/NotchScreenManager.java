package com.hk.zenvenix.common.notch;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

/**
 * Full-screen windows that draw into the notch (display cutout) area, and the notch size.
 */
public class NotchScreenManager {

    private NotchScreenManager() {
    }

    private static class SingleHolder {
        public static final NotchScreenManager INSTANCE = new NotchScreenManager();
    }

    public static NotchScreenManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Makes the window full screen and lets it lay out into the cutout on the short edges. Only
     * window attributes are touched, so it may run before the content is set.
     */
    public void setDisplayInNotch(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * Hides the status and navigation bars again; they come back when the window loses focus.
     */
    public void onWindowFocusChanged(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Reports the cutout rects of the window, or null when there is no cutout (or below API 28).
     */
    public void getNotchRect(Context context, Window window, final NotchSizeCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || window == null) {
            callback.onResult(null);
            return;
        }
        final View decorView = window.getDecorView();
        // Root insets exist only once the view is attached, so they are read in a posted task.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
                callback.onResult(rects == null || rects.isEmpty() ? null : rects);
            }
        });
    }
}
