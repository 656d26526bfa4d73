/*
 * Callback that receives the notch cutout areas as a list of rectangles.
 */
package com.hk.zenvenix.common.notch;

import android.graphics.Rect;

import java.util.List;

/**
 * 刘海尺寸的回调
 */
public interface NotchSizeCallback {
    void onResult(List<Rect> rects);
}
