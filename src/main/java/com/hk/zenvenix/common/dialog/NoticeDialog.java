/*
 * Alert-style dialog configured through the nested Builder. Builder setters collect the title,
 * message, button texts and listeners, and the single-button, close-icon and link flags; builder()
 * creates the dialog and applies the dismiss listener and cancelability. When the dialog is
 * created, initContentView builds the title row, message and button row from the Builder flags.
 * initEvent then fills in the texts, hides any part whose text is empty and wires the buttons to
 * mBtnListener. The width comes from ViewUtil.calculateTheLayoutWidth, which
 * BaseDialog.configWindow applies together with the rounded white background.
 */
package com.hk.zenvenix.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.hk.zenvenix.common.config.Const;
import com.hk.zenvenix.common.utils.DrawableUtils;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.utils.ViewUtil;

public class NoticeDialog extends BaseDialog {


    /**
     * These views are created in initContentView. mNegativeBtn stays null when the dialog is in
     * single-button mode.
     */
    private TextView mTitleTv;
    private TextView mMessageTv;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    /**
     * Builder fields are read only in onCreate, which runs on the first show. Builder setters
     * called after builder() but before that point still change the dialog.
     */
    private final Builder mBuilder;
    /**
     * Either button first calls its listener, if one was given, and then always dismisses, so a
     * button without a listener simply closes the dialog.
     */
    private final View.OnClickListener mBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mPositiveBtn) {
                if (mBuilder.mPositiveClickListener != null) {
                    mBuilder.mPositiveClickListener.onClick(v);
                }
            } else if (v == mNegativeBtn) {
                if (mBuilder.mNegativeClickListener != null) {
                    mBuilder.mNegativeClickListener.onClick(v);
                }
            }
            dismiss();
        }
    };

    public NoticeDialog(Builder builder) {
        // The single-argument super constructor uses theme 0, the context's default dialog theme.
        super(builder.mContext);
        this.mBuilder = builder;
    }

    @Override
    protected int getDialogWidth() {
        // If this returns 0 or less, BaseDialog keeps the theme width and skips the white rounded
        // background.
        return ViewUtil.calculateTheLayoutWidth(getContext());
    }

    @Override
    public View initContentView() {
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = dp2px(20);
        mainLayout.setPadding(padding, padding, padding, padding);
        mainLayout.setLayoutParams(lp);

        RelativeLayout titleLayout = new RelativeLayout(getContext());

        mTitleTv = new TextView(getContext());
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleTv.setTextColor(Const.COLOR_TEXT);
        mTitleTv.setGravity(Gravity.CENTER);
        tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleTv.setLayoutParams(tlp);
        titleLayout.addView(mTitleTv);

        // The close icon is an extra dismiss path that calls no Builder listener.
        if (mBuilder.isShowClose) {
            ImageView closeIV = new ImageView(getContext());
            closeIV.setImageDrawable(getDrawable("hk_icon_close"));
            RelativeLayout.LayoutParams iTlp = new RelativeLayout.LayoutParams(dp2px(25), dp2px(25));
            iTlp.addRule(RelativeLayout.CENTER_VERTICAL);
            iTlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeIV.setLayoutParams(iTlp);
            titleLayout.addView(closeIV);

            closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


        RelativeLayout.LayoutParams title_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(titleLayout, title_lp);

        mMessageTv = new TextView(getContext());
        // Zero height with weight 1 gives the message the vertical space left by the title and
        // button rows, and minHeight keeps it at least 50 dp tall.
        LinearLayout.LayoutParams msg_Lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f);
        mMessageTv.setMinHeight(dp2px(50));
        msg_Lp.gravity = Gravity.CENTER;
        mMessageTv.setGravity(Gravity.CENTER_VERTICAL);
        msg_Lp.setMargins(0, dp2px(15), 0, dp2px(15));
        mMessageTv.setTextColor(Const.COLOR_TEXT);
        mainLayout.addView(mMessageTv, msg_Lp);

        RelativeLayout btn_layout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams btnLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPositiveBtn = getButtonView();
        mPositiveBtn.setBackground(DrawableUtils.getStateListDrawable(Const.COLOR_POSITIVE_BTN_BG_NORMAL, Const.COLOR_POSITIVE_BTN_BG_PRESSED, dp2px(4)));
        RelativeLayout.LayoutParams positiveLp = getButtonLP();
        // A single button is centered; in two-button mode the positive button sits on the right.
        int positionRule = mBuilder.isSingleBtn ? RelativeLayout.CENTER_IN_PARENT : RelativeLayout.ALIGN_PARENT_RIGHT;
        positiveLp.addRule(positionRule);
        mPositiveBtn.setLayoutParams(positiveLp);
        btn_layout.addView(mPositiveBtn);

        // The negative button is built only in two-button mode, so a negative text set together
        // with isSingleBtn(true) is never shown.
        if (!mBuilder.isSingleBtn) {
            mNegativeBtn = getButtonView();
            // The negative text uses a two-colour state list in place of the white used for the
            // positive button.
            mNegativeBtn.setTextColor(DrawableUtils.getColorStateList(0xFF494948, 0xFF848282));
            mNegativeBtn.setBackground(DrawableUtils.getStrokeDrawable(Const.COLOR_NEGATIVE_BTN_BG_NORMAL, Const.COLOR_NEGATIVE_BTN_BG_PRESSED, dp2px(4), dp2px(1)));
            RelativeLayout.LayoutParams negativeLp = getButtonLP();
            // With no positive text the positive button is later hidden, so the lone negative
            // button is centered. For example, setNegativeButton("Cancel") alone in two-button
            // mode gives one centered button.
            positionRule = TextUtils.isEmpty(mBuilder.mPositiveBtnText) ? RelativeLayout.CENTER_IN_PARENT : RelativeLayout.ALIGN_PARENT_LEFT;
            negativeLp.addRule(positionRule);
            mNegativeBtn.setLayoutParams(negativeLp);
            btn_layout.addView(mNegativeBtn);
        }
        mainLayout.addView(btn_layout, btnLayoutLp);
        return mainLayout;
    }

    @Override
    public void initEvent(View contentView) {
        // TextUtils.isEmpty also treats null as empty, so a title that was never set hides the
        // title view.
        if (TextUtils.isEmpty(mBuilder.mTitle)) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(mBuilder.mTitle);
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        if (TextUtils.isEmpty(mBuilder.mMessage)) {
            mMessageTv.setVisibility(View.GONE);
        } else {
            mMessageTv.setVisibility(View.VISIBLE);
            mMessageTv.setText(mBuilder.mMessage);
            mMessageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // LinkMovementMethod makes link spans in the message respond to taps, and the
            // transparent highlight hides the tap flash. Otherwise ScrollingMovementMethod lets
            // long text scroll inside the view.
            if (mBuilder.hasLink) {
                mMessageTv.setHighlightColor(Color.TRANSPARENT);
                mMessageTv.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                mMessageTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }

        setButton(mPositiveBtn, mBuilder.mPositiveBtnText);
        // Null in single-button mode, since initContentView did not create it.
        if (mNegativeBtn != null) {
            setButton(mNegativeBtn, mBuilder.mNegativeBtnText);
        }
    }

    protected Drawable getDrawable(String name) {
        // The drawable id is resolved from the name at runtime through ResourceUtil.
        return ContextCompat.getDrawable(getContext(), ResourceUtil.getDrawableId(getContext(), name));
    }

    private TextView getButtonView() {
        TextView btn = new TextView(getContext());
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return btn;
    }

    private RelativeLayout.LayoutParams getButtonLP() {
        // One button is 200x40 dp; in two-button mode each button is 100x40 dp so both fit on one
        // row.
        if (mBuilder.isSingleBtn) {
            return new RelativeLayout.LayoutParams(dp2px(200), dp2px(40));
        } else {
            return new RelativeLayout.LayoutParams(dp2px(100), dp2px(40));
        }
    }

    private void setButton(TextView btn, @Nullable CharSequence style) {
        // A button with empty or null text is hidden and gets no click listener.
        if (TextUtils.isEmpty(style)) {
            btn.setVisibility(View.GONE);
            return;
        } else if (btn.getVisibility() != View.VISIBLE) {
            btn.setVisibility(View.VISIBLE);
        }
        btn.setText(style);
        btn.setOnClickListener(mBtnListener);
    }


    /**
     * Collects the dialog settings; all setters return this for chaining, and builder() creates
     * the dialog.
     */
    public static class Builder {
        private DialogInterface.OnDismissListener onDismissListener;
        private boolean isSingleBtn = false;
        private boolean isShowClose = false;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveBtnText;


        private CharSequence mNegativeBtnText;
        private View.OnClickListener mNegativeClickListener;
        private View.OnClickListener mPositiveClickListener;


        private boolean hasLink = false;

        private float mMessageSize = -1;
        private Context mContext;
        /**
         * Defaults to true, which builder() also turns into cancel-on-touch-outside.
         */
        private boolean mCancelable = true;

        public Builder(@NonNull Context context) {
            this.mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public
        @NonNull
        Builder setTitle(@StringRes int titleId) {
            // getText keeps any styling of the resource string, such as spans that hasLink can
            // make clickable.
            mTitle = mContext.getText(titleId);
            return this;
        }

        public
        @NonNull
        Builder setTitle(@Nullable CharSequence title) {
            mTitle = title;
            return this;
        }

        public
        @NonNull
        Builder setMessage(@StringRes int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        public
        @NonNull
        Builder setMessage(@Nullable CharSequence message) {
            mMessage = message;
            return this;
        }

        public
        @NonNull
        Builder hasLink(boolean hasLink) {
            this.hasLink = hasLink;
            return this;
        }

        public
        @NonNull
        Builder setPositiveButton(@StringRes int textId, final View.OnClickListener listener) {
            mPositiveBtnText = mContext.getText(textId);
            mPositiveClickListener = listener;
            return this;
        }

        public
        @NonNull
        Builder setPositiveButton(CharSequence positiveButton) {
            // With a null listener, the click only triggers the dismiss in mBtnListener.
            return this.setPositiveButton(positiveButton, null);
        }

        public
        @NonNull
        Builder setPositiveButton(CharSequence positiveButton, final View.OnClickListener listener) {
            mPositiveBtnText = positiveButton;
            mPositiveClickListener = listener;
            return this;
        }

        public
        @NonNull
        Builder setNegativeButton(@StringRes int textId, final View.OnClickListener listener) {
            mNegativeBtnText = mContext.getText(textId);
            mNegativeClickListener = listener;
            return this;
        }

        public
        @NonNull
        Builder setNegativeButton(CharSequence negativeButton) {
            return this.setNegativeButton(negativeButton, null);
        }

        public
        @NonNull
        Builder setNegativeButton(CharSequence negativeButton, final View.OnClickListener listener) {
            mNegativeClickListener = listener;
            mNegativeBtnText = negativeButton;
            return this;
        }

        public
        @NonNull
        Builder isSingleBtn(boolean isSingleBtn) {
            this.isSingleBtn = isSingleBtn;
            return this;
        }

        public
        @NonNull
        Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public
        @NonNull
        Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }


        public
        @NonNull
        Builder showClose(boolean showClose) {
            this.isShowClose = showClose;
            return this;
        }

        public NoticeDialog builder() {
            NoticeDialog dialog = new NoticeDialog(this);
            // A null listener leaves the dialog without one, rather than clearing an existing one.
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            dialog.setCancelable(mCancelable);
            // When cancelable is false, setCanceledOnTouchOutside is not called at all.
            if (mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }
}
