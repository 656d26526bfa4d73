/*
 * Dialog base whose content is built in code rather than inflated. onCreate asks the subclass for
 * a root view through initContentView, installs it, then calls configWindow and initEvent in that
 * order, so both hooks see the finished view. The default configWindow sets the window width from
 * getDialogWidth, gives the content a rounded white background and makes the window background
 * transparent. The window is set up for notch display before content is installed, and each focus
 * gain passes the window to NotchScreenManager again. Subclasses also get helpers for dp
 * conversion, lookup of views by resource name and visibility toggles.
 */
package com.hk.zenvenix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.hk.zenvenix.common.notch.NotchScreenManager;
import com.hk.zenvenix.common.utils.DrawableUtils;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.utils.ViewUtil;

public abstract class BaseDialog extends Dialog {
    /**
     * Kept as passed in, so getCtx returns the caller's context rather than the one Dialog exposes
     * through getContext.
     */
    private final Context mContext;

    /**
     * Assigned once in onCreate, so it is null before the dialog is created, and getContentView
     * and getViewByName then return null.
     */
    private View contentView;

    public BaseDialog(@NonNull Context context) {
        // A theme id of 0 lets Dialog fall back to the default dialog theme of the context.
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The no-title feature is requested in the constructor because window features can no
        // longer be requested once content has been set.
        mContext = context;
        //去除 dialog title 的view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Context getCtx() {
        return mContext;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        HKLogger.i("onWindowFocusChanged " + hasFocus);
        // Notch handling is redone only when focus is gained; losing focus is only logged.
        if (hasFocus) {
            NotchScreenManager.getInstance().onWindowFocusChanged(getWindow());
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions exist from API 21 and, like any window feature, must be requested
        // before setContentView below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        //设置刘海屏显示
        Window window = getWindow();
        NotchScreenManager.getInstance().setDisplayInNotch(window);
        contentView = initContentView();
        setContentView(contentView);
        // configWindow runs after setContentView so that contentView is already non-null when it
        // gets its rounded background.
        if (window != null) {
            configWindow(window);
        }
        // initEvent is skipped when initContentView returned null.
        if (contentView != null) {
            initEvent(contentView);
        }
    }

    public void configWindow(Window dialogWindow) {
        int dialogWidth = getDialogWidth();
        // A width of 0 or less keeps the theme's window width and also skips the white rounded
        // background; only the transparency is applied.
        if (dialogWidth > 0) {
            WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
            windowParams.width = dialogWidth;
            dialogWindow.setAttributes(windowParams);

            if (contentView != null) {
                contentView.setBackground(DrawableUtils.getBackgroundDrawable(Color.WHITE, dp2px(6)));
            }
        }
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Landscape screens get 40% of the width and all others 80%. For example, 1080x2340 gives 864
     * px, 2340x1080 gives 936 px, and a square screen counts as portrait.
     */
    protected int getDialogWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        if (w_screen > h_screen) {
            return (int) (w_screen * 0.4);
        }
        return (int) (w_screen * 0.8);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Empty hook for subclasses; it runs once, right after configWindow.
     */
    public void initEvent(View contentView) {
    }

    public abstract View initContentView();

    protected View getViewByName(String name) {
        if (contentView == null) return null;
        // The id is resolved from the resource name at runtime, so a name that does not exist
        // leads to whatever id ResourceUtil returns for a missing entry.
        return contentView.findViewById(ResourceUtil.getComponentId(getContext(), name));
    }

    protected int dp2px(float dp) {
        return ViewUtil.dp2px(getContext(), dp);
    }

    protected void setViewVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    protected void setViewGone(View view) {
        view.setVisibility(View.GONE);
    }
}
