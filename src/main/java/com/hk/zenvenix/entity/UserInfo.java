/*
 * Holds a logged-in account's ids, token and flags, turning two int codes into booleans. isOld()
 * is true only when isOld equals 1, and isForbidLogin() is true only when status equals 1.
 */
package com.hk.zenvenix.entity;

/**
 * 账号信息
 */
public class UserInfo {

    /**
     * 用户ID
     */
    private long userId = 0;

    /**
     * 用户ID
     */
    private String sdkUserID = "";

    /**
     * 令牌
     */
    private String access_token;

    /**
     * 是否为老用户
     */
    private int isOld = 1;

    /**
     * 年龄 默认为 0 未实名过 仅作参考
     */
    private int age = 0;
    /**
     * 1 禁止登录
     */
    private int status;

    /**
     * 实际包名
     */
    private String accountType;


    /**
     * 设置用户Id
     */
    public void setUserId(long userId) {
        // Separate from sdkUserID, so setting one does not change the other.
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setAccessToken(String token) {
        this.access_token = token;
    }

    public String getAccessToken() {
        // Null until setAccessToken is called, since the field has no initializer.
        return access_token;
    }

    public void setIsOld(int isOld) {
        this.isOld = isOld;
    }

    public boolean isOld() {
        // Defaults to true because isOld starts at 1, and any other value, such as 0 or 2, gives
        // false.
        return isOld == 1;
    }

    public boolean isForbidLogin() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
