/*
 * Column names of the user_history table, the same strings LoginUserDao spells out literally in
 * its SQL and cursor reads.
 */
package com.quatazo.sdk.login.dao;

public @interface UserTableRowItem {
    String FIELD_ID = "id";
    String FIELD_USER_ID = "user_id";
    String FIELD_USER_NAME = "username";
    String FIELD_PHONE = "phone";
    String FIELD_PASSWORD = "password";
    String FIELD_TOKEN = "token";
    String FIELD_LAST_TIME = "last_time";
}
