/*
 * Bridges JSON requests and callback functions to the HKUnionSDK and HKMediaSDK singletons for a
 * single Activity, covering init, login, logout, payment, role and chat reports, ads and agreement
 * screens. init must run first: it stores the Activity that every other action checks through
 * checkActivity, and starts the SDK init whose outcome lands in mInitState. initSDK and the init
 * listener both call notifyInitResult, so the result reaches the callback whichever happens last.
 * Each result goes back as a BaseResponseData or LoginData, built with buildSuccess or buildFail,
 * through the given CallBackFunction.
 */
package com.hk.norlelia;

import android.app.Activity;
import android.text.TextUtils;

import com.hk.norlelia.bean.BaseResponseData;
import com.hk.norlelia.bean.LoginData;
import com.hk.zenvenix.HKMediaSDK;
import com.hk.zenvenix.HKUnionSDK;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.config.Configs;
import com.hk.zenvenix.common.dialog.WebViewDialog;
import com.hk.zenvenix.common.manager.ActivityManager;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.common.utils.WebUtils;
import com.hk.zenvenix.entity.ChatData;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.entity.OrderInfo;
import com.hk.zenvenix.entity.UserInfo;
import com.hk.zenvenix.launch.AuthHandler;
import com.hk.zenvenix.listeners.InitListener;
import com.hk.zenvenix.listeners.LoginListener;
import com.hk.zenvenix.listeners.LogoutListener;
import com.hk.zenvenix.listeners.PaymentListener;
import com.hk.zenvenix.media.MediaConfig;
import com.hk.zenvenix.media.MediaVideoListener;
import com.hk.zenvenix.web.CallBackFunction;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager implements LogoutListener {
    /**
     * Replaced on every init call, even when init is already running or done; null until then,
     * which makes checkActivity stop each action.
     */
    private Activity activity;
    /**
     * Set by initSDK; notifyInitResult skips delivery while it is null.
     */
    private CallBackFunction mInitCallback;
    /**
     * The game's logout callback, invoked by onLogout; setLogoutListener uses its null state to
     * decide whether this object still needs registering with HKUnionSDK.
     */
    private CallBackFunction mLogoutCallback;
    // 0 = idle, 1 = initializing, 2 = success, -1 = failed
    private final AtomicInteger mInitState = new AtomicInteger();
    /**
     * Holds the latest handler from callUserAgreement so that onDestroy can clear it; each call
     * replaces the previous one.
     */
    private AuthHandler authHandler;

    private SdkManager() {

    }


    public static SdkManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void callUserAgreement(Activity activity, AuthHandler.AuthCallback callback) {
        authHandler = new AuthHandler(activity);
        authHandler.showUserAuthDialog(callback);
    }

    /**
     * Only states 1 (initializing) and 2 (success) block a new start, so after a failure (-1) a
     * later call retries the SDK init.
     */
    public void init(Activity activity) {
        this.activity = activity;
        if (mInitState.get() > 0) {
            return;
        }
        // Marked before the SDK call, so a second init arriving before the listener fires returns
        // early rather than starting a second init.
        mInitState.set(1);
        HKUnionSDK.getInstance().init(activity, new InitListener() {
            @Override
            public void onSuccess() {
                mInitState.set(2);
                notifyInitResult();
            }

            @Override
            public void onFailed(int code, String msg) {
                mInitState.set(-1);
                notifyInitResult();
            }
        });
    }

    /**
     * Sends the result only once it is final. Example: initSDK is called while state is 1, so it
     * only logs; when onSuccess later sets 2 and calls here, the stored callback gets the success.
     * If init finished first, the later initSDK call delivers at once.
     */
    private void notifyInitResult() {
        if (mInitCallback == null) {
            return;
        }
        int state = mInitState.get();
        if (state == 2) {
            mInitCallback.onCallBack(new BaseResponseData().buildSuccess());
            return;
        } else if (state == -1) {
            mInitCallback.onCallBack(new BaseResponseData().buildFail(1, "init fail"));
            return;
        }
        HKLogger.e("waiting init result");
    }

    /**
     * Missing data or an empty "url" makes this return silently with no callback; the page opens
     * against the Activity stored by init.
     */
    public void openURL(JSONObject data) {
        if (data == null) {
            return;
        }
        String url = data.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebUtils.openUrl(activity, url);

    }

    /**
     * A true "reconfirm" shows the SDK's exit dialog; false or missing exits straight away through
     * ActivityManager.
     */
    public void exitGame(JSONObject data) {
        if (data.optBoolean("reconfirm")) {
            HKUnionSDK.getInstance().showExitDialog();
        } else {
            ActivityManager.getInstance().exitGame();
        }

    }

    /**
     * Registers this object with HKUnionSDK only while no callback is stored; later calls just
     * swap the callback, so the SDK listener is set once.
     */
    public void setLogoutListener(CallBackFunction callback) {
        if (mLogoutCallback == null) {
            HKUnionSDK.getInstance().setLogoutListener(this);
        }
        mLogoutCallback = callback;
    }

    /**
     * Accepts "user", "privacy", "beian" and "third-party"; any other type ends at the empty-url
     * check without showing anything.
     */
    public void showProtocolView(JSONObject data) {
        if (checkActivity()) {
            return;
        }
        String type = data.optString("type");
        if ("user".equals(type)) {
            HKUnionSDK.getInstance().showUserAgreementDialog(activity);
            return;
        } else if ("privacy".equals(type)) {
            HKUnionSDK.getInstance().showPrivacyDialog(activity);
            return;
        } else if ("beian".equals(type)) {
            // "beian" reuses openURL by wrapping the configured address in a JSONObject with a
            // "url" key.
            String beiAnUrl = HKConfig.get().getString("beianUrl");
            if (TextUtils.isEmpty(beiAnUrl)) {
                HKLogger.e("can not find the beianUrl in config!!!");
                return;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("url", beiAnUrl);
                openURL(object);
                return;
            } catch (JSONException e) {
                HKLogger.printStackTrace(e);
            }
        }
        String url = "";
        // Only "third-party" reaches the WebViewDialog, using the configured thirdProtocol
        // address.
        if ("third-party".equals(type)) {
            url = HKConfig.get().getString("thirdProtocol");
            if (TextUtils.isEmpty(url)) {
                HKLogger.e("can not find the thirdProtocol in config!!!");
                return;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewDialog dialog = new WebViewDialog(activity);
        dialog.setUrl(url);
        dialog.show();
    }

    /**
     * Data that is null or has no keys fails with code 1; any non-empty object goes on, even one
     * without "adAppId", which then reaches the SDK as an empty string.
     */
    public void initAd(JSONObject data, CallBackFunction callback) {
        if (checkActivity()) {
            return;
        }
        if (data == null || data.length() == 0) {
            callback.onCallBack(new BaseResponseData().buildFail(1, "缺少adAppId"));
            return;
        }
        HKMediaSDK.initialize(activity, data.optString("adAppId"), new InitListener() {
            @Override
            public void onFailed(int code, String msg) {
                if (callback == null) {
                    return;
                }
                callback.onCallBack(new BaseResponseData().buildFail(code, msg));
            }

            @Override
            public void onSuccess() {
                if (callback == null) {
                    return;
                }
                callback.onCallBack(new BaseResponseData().buildSuccess());
            }
        });
    }

    /**
     * One call can produce several callbacks: onShow reports success, then onClose reports success
     * again with code 1 and an "isEnd" flag. Load and show failures use codes -1 and -2, and the
     * SDK's own code is dropped.
     */
    public void showVideoAd(JSONObject data, CallBackFunction callback) {
        if (checkActivity()) {
            return;
        }
        if (data == null || data.length() == 0) {
            callback.onCallBack(new BaseResponseData().buildFail(1, "缺少必要参数"));
            return;
        }
        MediaConfig config = new MediaConfig(data.optString("adSlotId"));
        HKMediaSDK.showVideo(activity, config, new MediaVideoListener() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadFailed(int code, String msg) {
                callback.onCallBack(new BaseResponseData().buildFail(-1, msg));
            }

            @Override
            public void onShow() {
                callback.onCallBack(new BaseResponseData().buildSuccess());
            }

            @Override
            public void onShowFailed(int code, String msg) {
                callback.onCallBack(new BaseResponseData().buildFail(-2, msg));
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onClose(boolean playCompleted) {
                // Code 1 tells the close event apart from the onShow success; "isEnd" passes on
                // whether playback finished.
                BaseResponseData responseData = new BaseResponseData().buildSuccess();
                responseData.setCode(1);
                responseData.putData("isEnd", playCompleted);
                callback.onCallBack(responseData);
            }
        });
    }

    /**
     * Returns true when the caller must stop, meaning init has not yet stored an Activity; the
     * callers then return without any callback.
     */
    private boolean checkActivity() {
        if (activity == null) {
            HKLogger.e("you must call init first!!!!!!!!");
            return true;
        }
        return false;
    }

    /**
     * Maps the request keys onto OrderInfo; a missing "amount" or "ratio" becomes 0, and missing
     * strings become empty. Results are success, code 2 for cancel and code 3 for failure.
     */
    public void pay(JSONObject data, CallBackFunction callback) {
        if (checkActivity()) {
            return;
        }
        if (data == null || data.length() == 0) {
            callback.onCallBack(new BaseResponseData().buildFail(1, "缺少支付参数"));
            return;
        }
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setGameOrderId(data.optString("cp_order_id"));
        orderInfo.setMoney(data.optLong("amount"));
        orderInfo.setProductId(data.optString("product_id"));
        orderInfo.setProductName(data.optString("product_name"));
        orderInfo.setProductDesc(data.optString("product_desc"));
        orderInfo.setRatio(data.optInt("ratio"));
        orderInfo.setPayNotifyUrl(data.optString("delivery_url"));
        orderInfo.setGameExtension(data.optString("extension"));
        // Currency is set only when present, so OrderInfo keeps its own default otherwise.
        String currency = data.optString("currency");
        if (!TextUtils.isEmpty(currency)) {
            orderInfo.setCurrency(currency);
        }
        // The role block is optional and filled by the same buildRoleInfo mapping that role
        // reports use.
        JSONObject roleObj = data.optJSONObject("character");
        if (roleObj != null) {
            GameRoleInfo roleInfo = GameRoleInfo.Builder.build();
            buildRoleInfo(roleInfo, roleObj);
            orderInfo.setGameRoleInfo(roleInfo);
        }
        HKUnionSDK.getInstance().pay(activity, orderInfo, new PaymentListener() {
            @Override
            public void onSuccess() {
                if (callback == null) {
                    return;
                }
                callback.onCallBack(new BaseResponseData().buildSuccess());
            }

            @Override
            public void onFailed(int code, String msg) {
                HKLogger.e("pay failed:" + msg);
                if (callback == null) {
                    return;
                }
                callback.onCallBack(new BaseResponseData().buildFail(3, msg));
            }

            @Override
            public void onCancel() {
                if (callback == null) {
                    return;
                }
                callback.onCallBack(new BaseResponseData().buildFail(2, "pay cancel"));
            }
        });
    }

    /**
     * Fire-and-forget report with no callback; a missing "receiver" just leaves the receiver
     * unset.
     */
    public void reportChat(JSONObject data) {
        if (checkActivity()) {
            return;
        }
        ChatData chatData = new ChatData();
        chatData.setChatChannelId(data.optInt("channel_id"));
        chatData.setChatChannelName(data.optString("channel_name"));
        chatData.setMessage(data.optString("message"));
        chatData.setSendTime(data.optLong("send_at"));
        JSONObject roleObj = data.optJSONObject("receiver");
        if (roleObj != null) {
            GameRoleInfo roleInfo = GameRoleInfo.Builder.build();
            buildRoleInfo(roleInfo, roleObj);
            chatData.setReceiver(roleInfo);
        }
        chatData.setSceneId(data.optString("scene_id"));
        chatData.setSceneName(data.optString("scene_name"));
        HKUnionSDK.getInstance().submitChatData(chatData);
    }

    /**
     * Needs a known "event" and a non-empty "character" object holding "character_id"; each failed
     * check logs and drops the report.
     */
    public void reportRoleInfo(JSONObject data) {
        if (checkActivity()) {
            return;
        }
        String event = data.optString("event");
        if (TextUtils.isEmpty(event)) {
            HKLogger.e("can not find 'event' int data JSONObject");
            return;
        }
        GameRoleInfo roleInfo = null;
        // Each event picks its own builder; an event outside these three leaves roleInfo null and
        // is rejected below.
        switch (event) {
            case "CREATE_ROLE":
                roleInfo = GameRoleInfo.Builder.createRoleBuild();
                break;
            case "ENTER_SERVER":
                roleInfo = GameRoleInfo.Builder.enterGameBuild();
                break;
            case "UPLOAD_ROLE":
                roleInfo = GameRoleInfo.Builder.updateRoleBuild();
                break;
        }
        if (roleInfo == null) {
            HKLogger.e("build GameRoleInfo fail");
            return;
        }
        JSONObject roleObj = data.optJSONObject("character");
        if (roleObj == null || roleObj.length() == 0) {
            HKLogger.e("can not find 'character' int data JSONObject");
            return;
        }
        if (!roleObj.has("character_id")) {
            HKLogger.e("can not find 'character_id' int character JSONObject");
            HKLogger.e(roleObj.toString());
            return;
        }
        buildRoleInfo(roleInfo, roleObj);
        // Creation and level-up times exist only in role reports, so they are set here rather than
        // in buildRoleInfo.
        roleInfo.setRoleCreateTime(roleObj.optLong("create_time"));
        roleInfo.setRoleLevelUpTime(roleObj.optLong("levelUp_time"));

        HKUnionSDK.getInstance().submitExtraData(roleInfo);
    }

    /**
     * Can come before or after init finishes; see notifyInitResult for how the result is then
     * delivered.
     */
    public void initSDK(CallBackFunction callback) {
        mInitCallback = callback;
        notifyInitResult();
    }

    /**
     * Cancel gives code 1 and failure code 2, and the SDK's failure code is not passed on.
     */
    public void login(CallBackFunction callback) {
        if (checkActivity()) {
            return;
        }

        HKUnionSDK.getInstance().login(activity, new LoginListener() {
            @Override
            public void onCancel() {
                callback.onCallBack(new LoginData().buildFail(1, "login cancel"));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onCallBack(new LoginData().buildFail(2, message));
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // The cast needs buildSuccess to return this same LoginData object, or it would
                // throw ClassCastException.
                LoginData data = (LoginData) new LoginData().buildSuccess();
                // The "new user" flag is the inverse of the SDK's isOld.
                data.setNew(!userInfo.isOld());
                // The game id comes from Configs, not from the user info.
                data.setGameId(Configs.get().getString("sdk_game_id"));
                data.setAccessToken(userInfo.getAccessToken());
                data.setSdkUserID(userInfo.getSdkUserID());
                data.setUserId(userInfo.getUserId());
                callback.onCallBack(data);
            }
        });
    }

    public void logout() {
        if (checkActivity()) {
            return;
        }
        HKUnionSDK.getInstance().logout(activity);
    }

    /**
     * Called by HKUnionSDK once setLogoutListener has registered this object; with no stored
     * callback it only logs.
     */
    @Override
    public void onLogout() {
        HKLogger.i("onLogout");
        if (mLogoutCallback != null) {
            mLogoutCallback.onCallBack(new BaseResponseData().buildSuccess());
        }
    }

    /**
     * Shared by pay, reportChat and reportRoleInfo; missing keys become empty strings or 0 through
     * the opt getters.
     */
    private void buildRoleInfo(GameRoleInfo roleInfo, JSONObject roleObj) {
        roleInfo.setRoleId(roleObj.optString("character_id"));
        roleInfo.setRoleName(roleObj.optString("character_name"));
        roleInfo.setRoleLevel(roleObj.optInt("character_level"));
        roleInfo.setServerId(roleObj.optString("server_id"));
        roleInfo.setServerName(roleObj.optString("server_name"));
        roleInfo.setVip(roleObj.optInt("vip_level"));
        roleInfo.setRolePower(roleObj.optLong("power"));
        roleInfo.setRoleGender(roleObj.optInt("gender"));
        roleInfo.setGuildId(roleObj.optString("guild_id"));
        roleInfo.setGuildName(roleObj.optString("guild_name"));
        roleInfo.setGuildPosition(roleObj.optString("guild_position"));
        roleInfo.setGoldBalance(roleObj.optLong("gold_balance"));
        roleInfo.setGemBalance(roleObj.optLong("gem_balance"));
        roleInfo.setPointBalance(roleObj.optInt("point_balance"));
    }

    /**
     * Clears only the handler from the last callUserAgreement call.
     */
    public void onDestroy() {
        if (authHandler != null) {
            authHandler.clear();
        }
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingleHolder {
        public static final SdkManager INSTANCE = new SdkManager();
    }
}
