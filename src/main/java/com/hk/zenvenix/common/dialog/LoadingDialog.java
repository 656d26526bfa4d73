/*
 * Loading indicator: a centered default ProgressBar inside a vertical LinearLayout, shown in a
 * window with a transparent background. The window does not dim what lies behind it, and it keeps
 * the theme's width because configWindow is replaced.
 */
package com.hk.zenvenix.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Overrides the base version, so the width from getDialogWidth and the white background never
     * apply. A dimAmount of 0 leaves the screen behind undimmed.
     */
    @Override
    public void configWindow(Window dialogWindow) {
        // No null check is needed here because BaseDialog.onCreate only calls configWindow with a
        // non-null window.
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
        windowParams.dimAmount = 0;
        dialogWindow.setAttributes(windowParams);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View initContentView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content on the layout and the bar keeps the dialog no larger than the spinner
        // itself.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(getContext());
        linearLayout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        return linearLayout;
    }
}
