/*
 * Shared constants: a preference key and the integer error codes that failure callbacks report,
 * grouped under an IntDef so lint can check callers.
 */
package com.hk.zenvenix.base;

import androidx.annotation.IntDef;

public class Const {
    public static final String KEY_IS_NEW = "is_new";

    @IntDef({ErrorCode.INIT_FAIL,
        ErrorCode.LOGIN_FAIL,
        ErrorCode.PAY_FAIL,
        ErrorCode.NO_USER_AUTH,
        ErrorCode.NOT_MAIN_THREAD,
        ErrorCode.PARAM_ERROR
    })
    public @interface ErrorCode {
        int INIT_FAIL = 1;
        int NO_USER_AUTH = 2;
        int NOT_MAIN_THREAD = 10;
        int PARAM_ERROR = 11;
        int LOGIN_FAIL = 31;
        int PAY_FAIL = 21;
    }
}
