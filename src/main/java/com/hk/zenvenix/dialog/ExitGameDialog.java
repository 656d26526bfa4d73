/*
 * Builds an exit confirmation dialog whose title, message and both button labels come from named
 * string resources, and reports a confirmed exit to the caller's listener.
 */
package com.hk.zenvenix.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.dialog.NoticeDialog;
import com.hk.zenvenix.common.utils.ResourceUtil;

public class ExitGameDialog extends NoticeDialog {
    public ExitGameDialog(@NonNull Context context, OnGameExitListener listener) {
        super(new Builder(context)
                .setTitle(ResourceUtil.getString("hk_warns"))
                .setNegativeButton(ResourceUtil.getString("hk_exit_cancel"))
                .setPositiveButton(ResourceUtil.getString("hk_exit_sure"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener is allowed, and the positive click then triggers no exit
                        // callback.
                        if (listener != null)
                            listener.onExit();
                    }
                })
                .setMessage(ResourceUtil.getString("hk_tips_exit")));
    }

    public interface OnGameExitListener {
        void onExit();
    }
}
