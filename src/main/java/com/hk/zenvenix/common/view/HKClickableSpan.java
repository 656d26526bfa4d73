/*
 * Clickable text span that forwards taps, together with an optional tag given at construction, to
 * a listener, and draws its text without underline in an optional custom color. The setters return
 * the span so they can be chained while building text.
 */
package com.hk.zenvenix.common.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 带监听的 ClickableSpan
 */
public class HKClickableSpan extends ClickableSpan {

    private OnClickListener mOnClickListener;
    private int color;
    private Object tag;

    public interface OnClickListener {
        void onClick(View widget, @Nullable Object tag);
    }

    public HKClickableSpan() {
    }

    /**
     * @param tag 用于记录某些信息, 点击后回调的时候使用
     */
    public HKClickableSpan(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A transparent highlight keeps the TextView from tinting the tapped text.
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget, tag);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // Zero means no color was set, so the link color from the base span is kept.
        if (color != 0) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }

    public HKClickableSpan setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    public HKClickableSpan setHighColor(int color) {
        this.color = color;
        return this;
    }
}
