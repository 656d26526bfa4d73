/*
 * Builds the consent dialog's views in code and reports the user's choice through ClickCallback.
 * initContentView creates the title, the linked message, four permission lines and a two-button
 * row, storing them and the landscape flag in fields. initEvent then fills in their text and wires
 * the buttons, and configWindow reads the flag, so both depend on initContentView having run. In
 * landscape the text scrolls between a fixed title and button row; in portrait it is laid out
 * directly and the window sits at the bottom.
 */
package com.hk.zenvenix.launch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.config.Const;
import com.hk.zenvenix.common.dialog.BaseDialog;
import com.hk.zenvenix.common.utils.DrawableUtils;
import com.hk.zenvenix.common.utils.ViewUtil;
import com.hk.zenvenix.common.view.URLSpanNoUnderline;

public class UserAuthDialog extends BaseDialog implements URLSpanNoUnderline.OnClickListener {
    private TextView mTitleTv;
    private TextView mMessageTv;

    private TextView tvPermissionDesc, tvPermissionOne, tvPermissionTwo, tvPermissionThree;
    private TextView mPositiveBtn, mNegativeBtn;
    /**
     * Optional; each use checks for null, so without one the buttons only dismiss and link taps do
     * nothing.
     */
    private ClickCallback clickCallback;

    /**
     * Set in initContentView: padding is dp2px(20), and margins is the vertical spacing, halved in
     * landscape to save height.
     */
    private int margins, padding;
    private boolean isLandscape;

    public interface ClickCallback {
        /**
         * 点击授权
         */
        void onUserAuth();

        /**
         * 点击不授权
         */
        void onUserCancel();

        /**
         * 点击了协议
         *
         * @param url 地址
         */
        void onLinkClick(String url);
    }

    public UserAuthDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initEvent(View view) {
        super.initEvent(view);

        // All views used here are assigned by initContentView and its helpers, so this must run
        // after it.
        mTitleTv.setText("个人信息保护指引");
        bindLink(mMessageTv);
        mNegativeBtn.setText("不同意");
        mPositiveBtn.setText("同意");

        tvPermissionDesc.setText("为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。权限和信息包括：");
        tvPermissionDesc.setTextColor(0xFF494948);
        tvPermissionOne.setText("存储权限：目的为了实现账号、图片的缓存和使用，图片保存与分享");
        tvPermissionTwo.setText("电话权限：目的为验证用户身份、实现手机号码登录功能");
        tvPermissionThree.setText("设备信息：读取Android-ID、硬件序列号、IMEI、手机号、OAID、Mac地址信息目的为保护账号安全");

        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back so the callback can show another dialog, as the
                // cancel path does, or reopen this one.
                dismiss();
                if (UserAuthDialog.this.clickCallback != null) {
                    UserAuthDialog.this.clickCallback.onUserAuth();
                }
            }
        });
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (UserAuthDialog.this.clickCallback != null) {
                    UserAuthDialog.this.clickCallback.onUserCancel();
                }
            }
        });
    }

    @Override
    public View initContentView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        isLandscape = ViewUtil.isLandscape(getContext());
        padding = dp2px(20);
        // Example: if dp2px(20) gives 60px, landscape margins are 30px and portrait margins 60px;
        // permission lines get half of that as their top margin.
        this.margins = isLandscape ? padding / 2 : padding;
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setLayoutParams(lp);
        linearLayout.addView(initTitleView());

        // A height-0, weight-1 scroll view takes whatever space remains between title and buttons
        // and scrolls the text inside it, so both buttons stay visible on a short landscape
        // screen.
        if (isLandscape) {
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            viewLp.weight = 1;
            scrollView.setLayoutParams(viewLp);
            scrollView.setVerticalScrollBarEnabled(false);

            LinearLayout scrollContent = new LinearLayout(getContext());
            scrollContent.setOrientation(LinearLayout.VERTICAL);
            scrollContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            initMessageView(scrollContent);
            scrollView.addView(scrollContent);
            linearLayout.addView(scrollView);
        } else {
            initMessageView(linearLayout);
        }
        linearLayout.addView(initButtonView());

        return linearLayout;
    }

    private TextView initTitleView() {
        mTitleTv = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleTv.setTextColor(Const.COLOR_TEXT);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setLayoutParams(lp);
        mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Changing lp after setLayoutParams still takes effect because the view holds this same
        // params object; it leaves space below the title.
        lp.setMargins(0, 0, 0, this.margins);
        return mTitleTv;
    }

    /**
     * Adds views to the given group rather than returning one, so the same content can go into the
     * scroll view or straight into the root.
     */
    private void initMessageView(ViewGroup vgView) {
        mMessageTv = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mMessageTv.setTextColor(Const.COLOR_TEXT);
        mMessageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        vgView.addView(mMessageTv, lp);

        // The four permission lines share one style; their text is set only in initEvent.
        tvPermissionDesc = getPermissionTextView();
        tvPermissionOne = getPermissionTextView();
        tvPermissionTwo = getPermissionTextView();
        tvPermissionThree = getPermissionTextView();
        vgView.addView(tvPermissionDesc);
        vgView.addView(tvPermissionOne);
        vgView.addView(tvPermissionTwo);
        vgView.addView(tvPermissionThree);
    }

    private View initButtonView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPositiveBtn = getButtonView();
        mPositiveBtn.setBackground(DrawableUtils.getStateListDrawable(Const.COLOR_POSITIVE_BTN_BG_NORMAL, Const.COLOR_POSITIVE_BTN_BG_PRESSED, dp2px(4)));
        LinearLayout.LayoutParams positiveLp = getButtonLP();
        // Each button gets padding/2 on its inner side, so with padding 60px the gap between them
        // is 60px while both keep equal weight-1 widths.
        int pLeft = padding / 2;
        positiveLp.setMargins(pLeft, 0, 0, 0);
        mPositiveBtn.setLayoutParams(positiveLp);

        mNegativeBtn = getButtonView();
        mNegativeBtn.setTextColor(DrawableUtils.getColorStateList(0xFF494948, 0xFF848282));
        mNegativeBtn.setBackground(DrawableUtils.getStrokeDrawable(Const.COLOR_NEGATIVE_BTN_BG_NORMAL, Const.COLOR_NEGATIVE_BTN_BG_PRESSED, dp2px(4), dp2px(1)));
        LinearLayout.LayoutParams negativeLp = getButtonLP();
        int nLeft = padding / 2;
        negativeLp.setMargins(0, 0, nLeft, 0);
        mNegativeBtn.setLayoutParams(negativeLp);


        // Negative is added first so it sits on the left and the agree button on the right.
        linearLayout.addView(mNegativeBtn);
        linearLayout.addView(mPositiveBtn);

        lp.setMargins(0, margins, 0, 0);
        linearLayout.setLayoutParams(lp);

        return linearLayout;
    }

    @Override
    protected int getDialogWidth() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Landscape dialogs take 75% of the screen width, for example 1800px on a 2400px-wide
        // screen; portrait dialogs use the full width.
        return displayMetrics.widthPixels > displayMetrics.heightPixels ? (int) (0.75 * displayMetrics.widthPixels) : displayMetrics.widthPixels;
    }

    @Override
    public void configWindow(Window window) {
        super.configWindow(window);
        // Relies on isLandscape set by initContentView; portrait dialogs are anchored to the
        // bottom edge, landscape ones keep BaseDialog's placement.
        if (!isLandscape) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    private TextView getPermissionTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF848282);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin is half of margins, so with padding dp2px(20) it is a quarter of that in
        // landscape and half in portrait.
        lp2.setMargins(0, margins / 2, 0, 0);
        textView.setLayoutParams(lp2);
        return textView;
    }

    private TextView getButtonView() {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return button;
    }

    private LinearLayout.LayoutParams getButtonLP() {
        // Zero width with weight 1 makes the two buttons share the row equally; the height is
        // fixed at dp2px(40).
        return new LinearLayout.LayoutParams(0, dp2px(40), 1);
    }

    private void bindLink(TextView textView) {
        SpannableString spannableString = new SpannableString("我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》");
        // Offsets 34 to 40 and 41 to 47 are the two bracketed titles closing the 47-character
        // message, six characters each including brackets.
        spannableString.setSpan(new URLSpanNoUnderline(HKConfig.get().getUserProtocol()).setOnClickListener(this), 34, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new URLSpanNoUnderline(HKConfig.get().getPrivacyProtocol()).setOnClickListener(this), 41, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // The transparent highlight hides the tap highlight on a link; LinkMovementMethod is what
        // routes taps on the spans to onClick.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(@Nullable String links) {
        // The URL is passed on unchanged, including null.
        if (clickCallback != null) {
            clickCallback.onLinkClick(links);
        }
    }

    /**
     * The listeners read this field at tap time, so it only has to be set before the user taps.
     */
    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
