/*
 * Holds shared key and tag strings, plus colors packed as ARGB ints whose leading FF byte makes
 * each one fully opaque.
 */
package com.hk.zenvenix.common.config;

public class Const {

    public static final String TAG_HKHY_HOST = "hkhy_host";
    public static final String TAG_HKHY_WSHOST = "hkhy_wshost";


    public static final String KEY_ATID = "atid";

    public static final String TAG_IDS_PERMISSION = "forbid_ids_permission";

    public static final String TAG_MSA = "HKLogger_MSA";

    public static final int COLOR_TEXT = 0xFF3E3E48;
    /**
     * Each button has a pressed and a normal color, one for each touch state.
     */
    public static final int COLOR_POSITIVE_BTN_BG_PRESSED = 0xFFFF9900;
    public static final int COLOR_POSITIVE_BTN_BG_NORMAL = 0xFFFAA907;

    public static final int COLOR_NEGATIVE_BTN_BG_PRESSED = 0xFF848282;
    public static final int COLOR_NEGATIVE_BTN_BG_NORMAL = 0xFF494948;
}
