/*
 * Shows a loading dialog whose content is built in code: a white container holding a progress bar
 * above an optional tips line. Tips given before the content view exists are kept in a field and
 * applied when the view is built. Later calls update the TextView directly.
 */
package com.hk.zenvenix.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.dialog.LoadingDialog;
import com.hk.zenvenix.common.utils.DrawableUtils;
import com.hk.zenvenix.common.utils.ResourceUtil;

public class LoadingTipsDialog extends LoadingDialog {

    private TextView tvTips;
    private String tips;

    public LoadingTipsDialog(@NonNull Context context) {
        super(context, ResourceUtil.getStyleId(context, "HKTheme_Dialog"));
    }

    /**
     * Null or empty tips hide the text view with GONE, so the dialog shows only the spinner.
     */
    public void setLoadingTips(String tips) {
        if (tvTips == null) {
            this.tips = tips;
        } else {
            if (TextUtils.isEmpty(tips)) {
                tvTips.setVisibility(View.GONE);
            } else {
                tvTips.setText(tips);
                setViewVisible(tvTips);
            }
        }

    }

    @Override
    public View initContentView() {
        LinearLayout container = new LinearLayout(getContext());
        container.setBackground(DrawableUtils.getBackgroundDrawable(Color.WHITE, dp2px(6)));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same 10dp value serves as the gap under each child and as the container padding.
        int padding = dp2px(10);
        pbParams.setMargins(0, 0, 0, padding);
        container.addView(progressBar, pbParams);

        tvTips = new TextView(getContext());
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, 0, 0, padding);
        container.addView(tvTips, contentParams);

        container.setGravity(Gravity.CENTER);
        // Must run after tvTips is created above, or the stored tips would only be stored again
        // instead of shown.
        setLoadingTips(tips);
        // Bottom padding is 0 because the tips view's own 10dp bottom margin already spaces the
        // lower edge.
        container.setPadding(padding, padding, padding, 0);
        return container;
    }
}
