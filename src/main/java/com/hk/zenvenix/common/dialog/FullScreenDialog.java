/*
 * Base for dialogs that cover the whole window. configWindow stretches the window to match its
 * parent with a transparent background, and initEvent asks NotchScreenManager for the display
 * cutout rects. The content view is then padded away from the first rect so that nothing is drawn
 * under the notch. Subclasses supply only initContentView.
 */
package com.hk.zenvenix.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.notch.NotchScreenManager;
import com.hk.zenvenix.common.notch.NotchSizeCallback;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.ViewUtil;

import java.util.List;

public abstract class FullScreenDialog extends BaseDialog {

    public FullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public FullScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initEvent(final View contentView) {
        super.initEvent(contentView);

        // The rects arrive through a callback, so the padding is applied when NotchScreenManager
        // answers, which may be after the dialog first draws.
        NotchScreenManager.getInstance().getNotchRect(getContext(), getWindow(), new NotchSizeCallback() {
            @Override
            public void onResult(List<Rect> rects) {
                if (rects != null) {
                    // Only the first rect is read; any other cutouts are ignored.
                    Rect rect = rects.get(0);
                    HKLogger.i("getNotchRect " + rect.toString());
                    HKLogger.i("getNotchRect " + rect.bottom);

                    // In landscape, a rect whose left is non-zero is taken to be on the right
                    // edge. A 2340 px wide screen with a cutout from 2260 to 2340 gets 80 px of
                    // right padding. A cutout from 0 to 80 gets a left padding equal to its right
                    // edge, 80 px.
                    if (ViewUtil.isLandscape(getContext())) {
                        if (rect.left != 0) {
                            //右侧 有刘海
                            contentView.setPadding(0, 0, rect.right - rect.left, 0);
                        } else {
                            contentView.setPadding(rect.right, 0, 0, 0);
                        }
                    } else {
                        // In portrait, a cutout at the top such as (440,0,640,90) gives a top
                        // padding of 90 px. setPadding replaces any padding the content view had
                        // before.
                        if (rect.top != 0) {
                            //底部 有刘海
                            contentView.setPadding(0, 0, 0, rect.bottom - rect.top);
                        } else {
                            contentView.setPadding(0, rect.bottom, 0, 0);
                        }
                    }
                } else {
                    HKLogger.i("getNotchRect " + "onResult null");
                }

            }
        });
    }

    /**
     * Replaces the base sizing completely, so getDialogWidth and the rounded white background are
     * never used here.
     */
    @Override
    public void configWindow(Window dialogWindow) {
        if (dialogWindow != null) {
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
