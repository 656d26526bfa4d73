/*
 * Turns fixed character ranges of string resources into clickable spans on one TextView and
 * forwards every span click to a listener supplied by the caller. The instance registers itself as
 * each span's listener, so clicks pass through onClick, which drops them once clear has removed
 * the listener. Call clear when the view is done with: it empties the text and releases both
 * references, after which the bind methods cannot run.
 */
package com.quatazo.sdk.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.view.HKClickableSpan;
import com.hk.zenvenix.common.view.HKClickableSpan.OnClickListener;

/**
 * 功能：为文本添加可点击链接
 */
public class TextViewLinker implements HKClickableSpan.OnClickListener {

    private OnClickListener onClickListener;
    private TextView textView;

    private TextViewLinker() {
    }

    public TextViewLinker(TextView textView, OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.textView = textView;
    }

    public void bindPrivacyLink() {
        String raw = ResourceUtil.getString("hk_tips_privacy");
        SpannableString spannableString = new SpannableString(raw);
        // The offsets are fixed, so the resource text must keep the linked words at these
        // positions; the end is exclusive, so characters 7 through 10 become the first link.
        int start = 7;
        int end = 11;
        spannableString.setSpan(new HKClickableSpan("userAgreementTag")
                .setHighColor(ResourceUtil.getColor("hk_theme"))
                .setOnClickListener(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = 14;
        end = 18;
        spannableString.setSpan(new HKClickableSpan("privacyTag")
                .setHighColor(ResourceUtil.getColor("hk_theme"))
                .setOnClickListener(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not deliver touches to the clickable
        // spans.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void bindRealNameLink() {
        String raw = ResourceUtil.getString("hk_tips_realName");
        SpannableString spannableString = new SpannableString(raw);
        int length = raw.length();
        int end = length;
        // Links the last eight characters: for example, a 20-character string gets the span 12 to
        // 20. The string needs at least eight characters.
        int start = length - 8;
        spannableString.setSpan(new HKClickableSpan()
                        .setHighColor(ResourceUtil.getColor("hk_theme"))
                        .setOnClickListener(this),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.textView.setText(spannableString);
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View view, @Nullable Object nameTag) {
        if (onClickListener != null) {
            onClickListener.onClick(view, nameTag);
        }
    }

    public void clear() {
        if (onClickListener != null) {
            onClickListener = null;
        }
        if (textView != null) {
            textView.setText("");
            textView.setMovementMethod(null);
            textView = null;
        }
    }
}
