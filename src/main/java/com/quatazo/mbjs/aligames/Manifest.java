/*
 * Holds one permission name as a constant String in a nested static class.
 */
package com.quatazo.mbjs.aligames;

public final class Manifest {

    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION =
            "com.quatazo.mbjs.aligames.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
