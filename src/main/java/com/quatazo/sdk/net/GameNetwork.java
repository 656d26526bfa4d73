/*
 * Sends in-game player events to the backend as JSON POSTs: character creation, login and updates
 * through uploadCharacterData, and chat lines through reportChatMessage. Each method checks its
 * inputs and returns quietly on bad ones. It then builds a JSON body with the user's id, name and
 * token, passes it through the inherited addDeviceParams, resolves a relative path with HKConfig
 * and posts it through the inherited post. Replies are only logged, so callers get no result or
 * error back.
 */
package com.quatazo.sdk.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.network.BaseNetwork;
import com.hk.zenvenix.common.network.NetworkResponseCallback;
import com.hk.zenvenix.common.utils.HKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * player API
 */
public class GameNetwork extends BaseNetwork {
    /**
     * Relative paths, turned into full URLs by HKConfig.getRealUrl just before each post; the
     * first three are picked by action in uploadCharacterData, and the chat path is used only by
     * reportChatMessage.
     */
    private static final String url_character_create = "/character/create";    //角色创建
    private static final String url_character_login = "/character/login";       //角色登录
    private static final String url_character_update = "/character/update";     //角色升级或信息变化
    private static final String url_character_chat = "/character/chat";         //角色聊天

    /**
     * Only the actions "create_character", "enter_game" and "update_character" are posted; any
     * other action leaves url null, so the method returns without a request, and a null action
     * makes the String switch throw NullPointerException. A null character ends the call before
     * any of this.
     */
    public void uploadCharacterData(String action,long uid,String username,String token,JSONObject character){

        if(null == character){
            return;
        }
        String url = null;
        switch(action){
            case "create_character":{
                url = url_character_create;
                break;
            }
            case "enter_game":{
                url = url_character_login;
                break;
            }
            case "update_character":{
                url = url_character_update;
                break;
            }
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        // The character object is nested whole under "character"; if any put fails, the stack
        // trace is printed and nothing is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",uid);
            jsonObject.put("username",username);
            jsonObject.put("token",token);
            jsonObject.put("character",character);
        }catch (JSONException e){
            e.printStackTrace();
            return;
        }

        // The finished body goes through the inherited addDeviceParams, then the relative path is
        // replaced by the resolved address; success and failure are only logged.
        addDeviceParams(jsonObject);
        url = HKConfig.get().getRealUrl(url);
        post(url, jsonObject, new NetworkResponseCallback() {
            @Override
            public void onFailure(int code, String msg, @Nullable JSONObject object) {
                HKLogger.i("uploadCharacterData fail " + msg);
            }

            @Override
            public void onResponse(@NonNull JSONObject object) {
                HKLogger.i("uploadCharacterData success");
            }
        });
    }

    /**
     * Validates, then posts one chat line to the chat path: a null sender returns silently, while
     * an empty message, a negative channel_id (zero is accepted) or an empty channel_name is
     * logged as an error and dropped.
     */
    public void reportChatMessage(JSONObject sender, JSONObject receiver, String message,int channel_id,
                                  String channel_name,String scene_id ,String scene_name, String send_at,
                                  long user_id,String username,String token){
        if(null == sender){
            return;
        }

        if(TextUtils.isEmpty(message)){
            HKLogger.e("reportChatMessage fail: message is empty");
            return;
        }

        if(channel_id < 0){
            HKLogger.e("reportChatMessage fail: channel_id is invalid");
            return;
        }

        if(TextUtils.isEmpty(channel_name)){
            HKLogger.e("reportChatMessage fail: channel_name is empty");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",user_id);
            jsonObject.put("token",token);
            jsonObject.put("username",username);
            jsonObject.put("channel_id",channel_id);
            jsonObject.put("channel_name",channel_name);
            jsonObject.put("message",message);
            jsonObject.put("sender",sender);
            // receiver is included only when it is non-null and has at least one key, so an empty
            // receiver object leaves the field out of the body.
            if(null != receiver && receiver.length() > 0){
                jsonObject.put("receiver",receiver);
            }
            jsonObject.put("send_at",send_at);
            // Null or empty scene values become "", which keeps both scene keys in the body;
            // org.json's put with a null value removes the key instead, as happens for a null
            // send_at or token.
            jsonObject.put("scene_id",TextUtils.isEmpty(scene_id)?"":scene_id);
            jsonObject.put("scene_name",TextUtils.isEmpty(scene_name)?"":scene_name);

        }catch (JSONException e){
            e.printStackTrace();
            return;
        }
        addDeviceParams(jsonObject);
        String url = HKConfig.get().getRealUrl(url_character_chat);
        post(url, jsonObject, new NetworkResponseCallback() {
            @Override
            public void onFailure(int code, String msg, @Nullable JSONObject object) {
                HKLogger.e("reportChatMessage fail:"+msg);
            }

            @Override
            public void onResponse(@NonNull JSONObject jsonObject) {
                HKLogger.e("reportChatMessage success");
            }
        });

    }
}
