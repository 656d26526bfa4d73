/*
 * Full-screen, transparent dialog holding only an EditText pinned to the bottom edge, used as a
 * floating text field above the soft keyboard. The dialog registers itself as its own show and
 * dismiss listener: showing starts the SoftInputHandler, and dismissing ends it. The handler
 * reports keyboard state back through onSoftInputStateChanged, and hiding the keyboard dismisses
 * the dialog. initEvent is overridden as empty, so FullScreenDialog's notch padding is not applied
 * here.
 */
package com.hk.zenvenix.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.softinput.SoftInputHandler;
import com.hk.zenvenix.common.softinput.SoftInputStateListener;
import com.hk.zenvenix.common.utils.HKLogger;

public class FloatInputDialog extends FullScreenDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, SoftInputStateListener {
    private EditText editText;
    /**
     * Field initializers run after the super constructor, and by then Dialog has already created
     * its window, so getWindow() is available here.
     */
    private final SoftInputHandler softInputHandler = new SoftInputHandler(getWindow(), this);

    public FloatInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Dialog keeps a single dismiss listener and a single show listener. A caller that sets
        // its own replaces these, and then the handler is no longer started or ended.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public FloatInputDialog(@NonNull Context context) {
        this(context, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since editText is only created inside initContentView during
        // that call.
        setupInputView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public View initContentView() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundColor(Color.TRANSPARENT);

        editText = new EditText(getContext());
        // Full width and content height with bottom gravity keeps the field on the lower edge,
        // right above the keyboard.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        editText.setLayoutParams(lp);
        editText.setFocusable(true);
        int padding = dp2px(4);
        editText.setPadding(padding, padding, padding, padding);
        editText.setBackgroundColor(Color.WHITE);
        frameLayout.addView(editText);
        // Taps on the transparent area around the field close the dialog and clear the typed text,
        // so it does not come back on the next show.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (editText != null) {
                    editText.setText("");
                }

            }
        });
        return frameLayout;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        HKLogger.e("FloatInputDialog dismiss");
        softInputHandler.onDestroy();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        HKLogger.e("FloatInputDialog show");
        softInputHandler.onShow();
    }

    @Override
    public void onSoftInputStateChanged(boolean isShow) {
        // Only the keyboard closing matters; a report that it opened is ignored.
        if (!isShow) {
            dismiss();
        }
    }

    private void setupInputView() {
        // Guards against a call before initContentView has created the field.
        if (editText == null) {
            return;
        }
        //横屏时不使用全屏输入界面
        editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /**
     * Left empty on purpose so that FullScreenDialog's notch padding is not applied to this
     * layout.
     */
    @Override
    public void initEvent(View contentView) {
    }
}
