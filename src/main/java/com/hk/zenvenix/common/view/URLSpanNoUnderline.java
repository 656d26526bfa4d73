/*
 * URL span that draws its text without underline in a set color and hands the tapped URL to a
 * listener instead of opening it; the setters return the span for chaining.
 */
package com.hk.zenvenix.common.view;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.common.utils.HKLogger;

/**
 * 去掉下划线的 URLSpan, 以及给一个点击监听
 */
public class URLSpanNoUnderline extends URLSpan {

    private OnClickListener mOnClickListener;
    private int color;

    public interface OnClickListener {
        void onClick(@Nullable String url);
    }

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void onClick(@NonNull View widget) {
        String url = getURL();
        HKLogger.i("url " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mOnClickListener != null) {
            mOnClickListener.onClick(url);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // A color left at zero falls back to the fixed opaque 0xFFFF9900.
        ds.setColor(color == 0 ? 0xFFFF9900 : color);
        ds.setUnderlineText(false);
    }

    public URLSpanNoUnderline setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    public URLSpanNoUnderline setHighColor(int color) {
        this.color = color;
        return this;
    }
}
