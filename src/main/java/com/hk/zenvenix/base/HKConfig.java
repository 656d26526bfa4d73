/*
 * Singleton facade over the Configs key-value store. init fills the store from
 * assets/hk_config.json when it is empty and then always sets the API and WebSocket hosts. Typed
 * getters delegate to Configs, and URL helpers prefix paths with the stored host. The user-consent
 * flag lives in SharedPreferences named HKSDK, so it survives restarts. Manifest metadata is
 * loaded lazily through HKApi's Application, which onAppAttach must have set.
 */
package com.hk.zenvenix.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hk.zenvenix.api.HKApi;
import com.hk.zenvenix.common.config.Configs;
import com.hk.zenvenix.common.manager.AssetsManager;
import com.hk.zenvenix.common.utils.SPUtils;
import com.quatazo.sdk.core.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HKConfig {

    public static final String SP_NAME = "HKSDK";// SP 名称,用于保存配置
    public static final String TAG_PRIVACY = "privacyTag";//隐私政策
    public static final String TAG_USER_AGREEMENT = "userAgreementTag";//用户协议
    public static final String WX_PKG = "com.tencent.mm";
    public static final String KEY_LOGIN_WX = "hk_wx_switch";//登录开关
    public static final String KEY_OPERATOR_PKG = "hk_op_pkg";//运营商拉起应用包名
    public static final String KEY_OPERATOR_SIGN = "hk_op_sign";//运营商拉起应用签名
    public static final String KEY_OPERATOR_APP_ID = "hk_op_app_id";//运营商拉起应用后台申请的appid
    public static final String KEY_OPERATOR_SWITCH = "hk_op_switch";//运营商登录开关
    // 用户协议
    private static final String KEY_USER_PROTOCOL = "userProtocol";
    //隐私政策
    private static final String KEY_PRIVACY_PROTOCOL = "privacyProtocol";

    public static final String HK_SDK_VERSION = "1.5.3";

    private HKConfig(){

    }

    public boolean isDebug(){
        return Configs.get().getBoolean("debug");
    }

    /**
     * Getters for missing ids give 0. If a put throws, the trace is printed and the partly filled
     * object is still returned.
     */
    public JSONObject getUserInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id",get().getAppId());
            jsonObject.put("app_secret",get().getAppSecret());
            jsonObject.put("game_id",get().getGameId());
            jsonObject.put("user_id", UserManager.getInstance().getUserId());
            jsonObject.put("username",UserManager.getInstance().getUserName());
            jsonObject.put("token",UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static HKConfig get(){
        return SingleHolder.INSTANCE;
    }

    /**
     * 此方法用于读取assets目录下的hk_config.json文件
     */
    public void init(Context context) {
        // The file is read only when the store is empty, so values already present are not
        // replaced by it.
        if (Configs.get().isEmpty()){
            JSONObject jsonObject = AssetsManager.readJsonFromAssets(context,"hk_config.json");
            Configs.get().addConfigWithJson(jsonObject);
        }

        // These run on every init and overwrite any host values from the file.
        addConfigValue("hkhy_host","https://api.gamesdk.example/api");
        addConfigValue("hkhy_wshost","wss://ws.gamesdk.example/ws?");
    }

    /**
     * Never returns null: a missing package or absent metadata yields an empty Bundle.
     */
    public Bundle loadMetaData(Context context){
        Bundle metaData = new Bundle();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null){
                metaData = applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    private Bundle metaData;
    /**
     * Cached after the first call. It needs HKApi.getApplication to be non-null, so it must run
     * after onAppAttach.
     */
    public Bundle getMetaData(){
        if (metaData == null){
            metaData = loadMetaData(HKApi.getInstance().getApplication());
        }
        return metaData;
    }

    /**
     * False until userAuthSuccess stores true in the HKSDK preferences.
     */
    public boolean hasUserAuth(){
        return SPUtils.getInstance(SP_NAME).getBoolean("HKUserAuth", false);
    }

    public void userAuthSuccess(){
        SPUtils.getInstance(SP_NAME).put("HKUserAuth",true);
    }

    public String getPrivacyProtocol() {
        return Configs.get().getString(KEY_PRIVACY_PROTOCOL);
    }

    public String getUserProtocol() {
        return Configs.get().getString(KEY_USER_PROTOCOL);
    }

    public String getRealUrl(String url){
        return getString("hkhy_host") + url;
    }

    public String getWSHost(){
        return getString("hkhy_wshost");
    }

    /**
     * Missing key gives 0. The (int) cast unboxes an Integer, so a value stored as another type,
     * such as a String, throws ClassCastException.
     */
    public int getGameId(){
        Object gameId = getConfigValue("game_id");
        if (gameId == null){
            return 0;
        } else {
            return ((int) gameId);
        }
    }

    public int getAppId(){
        Object appId = getConfigValue("app_id");
        if (appId == null){
            return 0;
        } else {
            return ((int) appId);
        }
    }

    public String getAppSecret(){
        return getString("app_secret");
    }

    public String getString(String key) {
        return Configs.get().getString(key);
    }

    public int getInt(String key) {
        return Configs.get().getInt(key);
    }
    public boolean getBoolean(String key) {
        return Configs.get().getBoolean(key);
    }

    public Object getConfigValue(String key) {
        return Configs.get().getConfigValue(key);
    }

    public void addConfigValue(String key, Object value) {
        Configs.get().addConfigValue(key, value);
    }
    /**
     * HKApi uses this flag to choose the upgrade service and to skip init entirely.
     */
    public boolean isOverseas(){
        return Configs.get().getBoolean("overseas");
    }

    private static class SingleHolder {
        public static final HKConfig INSTANCE = new HKConfig();
    }
}
