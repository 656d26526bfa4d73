/*
 * ScrollView whose height follows its content but stops at maxHeight pixels and then scrolls; zero
 * or a negative value leaves measuring unchanged.
 */
package com.hk.zenvenix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class HKMaxHeightScrollView extends ScrollView {
    public int maxHeight;

    public HKMaxHeightScrollView(Context context) {
        super(context);
    }

    public HKMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKMaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With maxHeight 600 and 900 pixels of content, the AT_MOST spec makes the view 600 tall;
        // the parent's own height spec is replaced, not combined.
        super.onMeasure(widthMeasureSpec, maxHeight > 0 ?
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
