/*
 * String constants naming the account kinds; HKUser assigns PHONE when a phone number is present
 * and compares its account type against ACCOUNT.
 */
package com.quatazo.sdk.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only retention, so this marks where these strings belong but leaves nothing in the
 * compiled classes.
 */
@Target(value = {ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.SOURCE)
public @interface UserType {
    String ACCOUNT = "ACCOUNT";
    String EMAIL = "EMAIL";
    String PHONE = "PHONE";
    String FACEBOOK = "FACEBOOK";
    String GOOGLE = "GOOGLE";
    String TWITTER = "TWITTER";
    String WXCHAT = "WXCHAT";
    String APPLE = "APPLE";
    String NAVER = "NAVER";

    String ONE_STORE = "ONE_STORE";
}
