/*
 * Asks the user to accept an available release, showing its size and description from
 * LatestReleaseData. The confirm button reports true to the optional UpgradeCallback and then
 * dismisses the dialog. For a forced release the cancel button is hidden. The back key and outside
 * touches never close the dialog.
 */
package com.hk.zenvenix.upgrade.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.dialog.BaseDialog;
import com.hk.zenvenix.common.utils.AppUtils;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.utils.ViewUtil;
import com.hk.zenvenix.service.annotation.IUpgradeService;
import com.hk.zenvenix.upgrade.entry.LatestReleaseData;

public class UpgradeDialog extends BaseDialog {

    private final LatestReleaseData releaseData;
    private final IUpgradeService.UpgradeCallback upgradeCallback;

    public UpgradeDialog(@NonNull Context context, LatestReleaseData releaseData, IUpgradeService.UpgradeCallback callback) {
        super(context);
        this.releaseData = releaseData;
        this.upgradeCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View initContentView() {
        return LayoutInflater.from(getCtx()).inflate(
                ResourceUtil.getLayoutId("hk_dialog_upgrade"), null, false);
    }


    @Override
    public void configWindow(Window window) {
        super.configWindow(window);
    }

    @Override
    protected int getDialogWidth() {
        return ViewUtil.calculateTheLayoutWidth(getCtx());
    }

    @Override
    public void initEvent(View view) {
        View btnCancel = getViewByName("hk_btn_cancel");
        View btnSure = getViewByName("hk_btn_sure");
        TextView tvMessage = (TextView) getViewByName("hk_tv_upgrade_message");
        TextView tvSize = (TextView) getViewByName("hk_tv_upgrade_size");

        String size = releaseData.getSize();
        // With no size available, the size line is hidden and the message gets a 20dp top margin
        // instead. This cast requires the message view to sit in a LinearLayout.
        if (TextUtils.isEmpty(size)) {
            setViewGone(tvSize);
            LinearLayout.LayoutParams messageLayout = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
            messageLayout.topMargin = dp2px(20.0F);
        } else {
            // The size string fills the format placeholder in the hk_upgrade_size resource text.
            tvSize.setText(String.format(ResourceUtil.getString("hk_upgrade_size"), size));
        }

        String message = releaseData.getDescription();
        if (TextUtils.isEmpty(message)) {
            // With no description, the default message is filled in with the app name.
            tvMessage.setText(String.format(ResourceUtil.getString("hk_upgrade_message"), AppUtils.getAppName()));
        } else {
            tvMessage.setText(message);
        }
        // Lets a long description scroll inside its fixed-height view.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A forced release removes the only way to decline, and the confirm button takes a 20dp
        // bottom margin in place of the hidden button.
        if (releaseData.isForced()) {
            setViewGone(btnCancel);
            LinearLayout.LayoutParams sureLayout = (LinearLayout.LayoutParams) btnSure.getLayoutParams();
            sureLayout.bottomMargin = dp2px(20.0F);
        } else {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upgrade callback is not called on this path; the dialog is simply
                    // cancelled.
                    cancel();
                }
            });
        }

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, in which case confirming only closes the dialog.
                if (upgradeCallback != null) {
                    upgradeCallback.onCallback(true);
                }
                UpgradeDialog.this.dismiss();
            }
        });
    }

}
