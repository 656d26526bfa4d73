package com.hk.norlelia.bean;

/**
 * The login answer: the user's ids, token, game id and whether the account is new, in data.
 */
public class LoginData extends BaseResponseData {

    /**
     * Every setter writes into data, so call them after buildSuccess, which would otherwise
     * replace data.
     */
    public void setNew(boolean isNew) {
        putData("isNew", isNew);
    }

    public void setGameId(String gameId) {
        putData("gameId", gameId);
    }

    public void setAccessToken(String accessToken) {
        putData("accessToken", accessToken);
    }

    public void setSdkUserID(String sdkUserID) {
        putData("sdkUserID", sdkUserID);
    }

    public void setUserId(long userId) {
        putData("userId", userId);
    }
}
