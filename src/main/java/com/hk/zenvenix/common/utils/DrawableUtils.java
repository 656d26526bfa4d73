/*
 * Builds rounded solid-colour or outlined drawables, and colour lists for the pressed and normal
 * states, so views can change appearance while pressed. Corner radius and stroke width are given
 * in pixels.
 */
package com.hk.zenvenix.common.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    /**
     * 纯色背景
     */
    public static PaintDrawable getBackgroundDrawable(int bgColor, int cornerRadius) {

        PaintDrawable drawable = new PaintDrawable(bgColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }


    /**
     * ColorStateList uses the first state set that matches, so a pressed view gets pressed, and
     * any other view gets normal, whose set requires state_pressed to be absent.
     */
    public static ColorStateList getColorStateList(int normal, int pressed) {
        int[] pressedState = {android.R.attr.state_pressed};
        int[] normalState = {-android.R.attr.state_pressed};

        int[] colors = new int[]{normal, pressed};
        return new ColorStateList(new int[][]{normalState, pressedState}, colors);
    }

    public static StateListDrawable getStateListDrawable(int normalBgColor, int pressedColor, int radius) {
        PaintDrawable normalBg = new PaintDrawable(normalBgColor);
        normalBg.setCornerRadius(radius);

        PaintDrawable pressedBg = new PaintDrawable(pressedColor);
        pressedBg.setCornerRadius(radius);

        StateListDrawable drawable = new StateListDrawable();

        // The pressed look needs the view to be both enabled and pressed. The empty set on the
        // next line matches every state, so it must be added last, or it would hide the pressed
        // entry.
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedBg);
        drawable.addState(new int[]{}, normalBg);

        return drawable;
    }

    public static StateListDrawable getStrokeDrawable(int normalColor, int pressedColor, int radius, int solidSize) {
        // Only a stroke of width solidSize is set, with no fill colour.
        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setStroke(solidSize, normalColor);
        normalBg.setCornerRadius(radius);

        GradientDrawable pressedBg = new GradientDrawable();
        pressedBg.setCornerRadius(radius);
        pressedBg.setStroke(solidSize, pressedColor);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedBg);
        drawable.addState(new int[]{}, normalBg);

        return drawable;
    }
}
