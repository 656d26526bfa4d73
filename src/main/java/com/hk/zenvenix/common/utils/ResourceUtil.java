package com.hk.zenvenix.common.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Looks up resources by name in the app package. The id getters return 0 for an unknown name.
 */
public class ResourceUtil {

    public static String getString(String name) {
        Context app = Utils.getApp();
        return app.getString(getId(app, name, "string"));
    }

    public static int getColor(String name) {
        Context app = Utils.getApp();
        return ContextCompat.getColor(app, getId(app, name, "color"));
    }

    public static int getLayoutId(String name) {
        return getId(Utils.getApp(), name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getComponentId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
