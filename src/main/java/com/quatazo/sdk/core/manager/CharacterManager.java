/*
 * Keeps the current game character in memory and reports it to the server. Role info from the game
 * is mapped to a Character, cached, turned into a flat JSON object and uploaded along with the
 * logged-in user's id, name and token. The same JSON is also used for chat reports and for the
 * socket enter-server event. Each create, update or enterGame call replaces the cached character,
 * and only clear drops it. User fields are read from UserManager at call time.
 */
package com.quatazo.sdk.core.manager;

import androidx.annotation.NonNull;

import com.hk.zenvenix.common.utils.DateUtils;
import com.hk.zenvenix.common.utils.HKLogger;
import com.hk.zenvenix.entity.GameRoleInfo;
import com.hk.zenvenix.net.HKUnionNetWork;

import org.json.JSONException;
import org.json.JSONObject;

public class CharacterManager {
    /**
     * Last character passed to uploadCharacterData; null until the first create, update or
     * enterGame, and again after clear.
     */
    private com.quatazo.sdk.data.bean.Character mCacheCharacter;

    private CharacterManager() {

    }

    public static CharacterManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private static class SingleHolder {
        public static final CharacterManager INSTANCE = new CharacterManager();
    }

    public void clear() {
        if (mCacheCharacter != null) {
            mCacheCharacter = null;
        }
    }

    public com.quatazo.sdk.data.bean.Character getCacheCharacter() {
        return mCacheCharacter;
    }

    @NonNull
    public JSONObject getCharacterJson() {
        // Never returns null: with no cached character, an empty object is returned.
        if (mCacheCharacter == null) {
            return new JSONObject();
        }
        return getCharacterJson(mCacheCharacter);
    }

    public JSONObject getCharacterJson(com.quatazo.sdk.data.bean.Character character) {
        JSONObject json = new JSONObject();
        // A null argument is serialized as a default-constructed Character, so the method returns
        // that object's default fields instead of failing.
        if (character == null) {
            character = new com.quatazo.sdk.data.bean.Character();
        }

        try {
            json.put("character_id", character.getCharacterId());
            json.put("character_name", character.getCharacterName());

            json.put("character_avatar", character.getCharacterAvatar());
            json.put("character_level", character.getCharacterLevel());
            json.put("server_id", character.getServerId());
            json.put("server_name", character.getServerName());

            json.put("guild_id", character.getGuildId());
            json.put("guild_name", character.getGuildName());
            json.put("guild_position", character.getGuildPosition());

            json.put("gender", character.getGender());
            json.put("vip_level", character.getVipLevel());
            json.put("power", character.getPower());

            json.put("gold_balance", character.getGoldBalance());
            json.put("gem_balance", character.getGemBalance());
            json.put("point_balance", character.getPointBalance());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public void reportChat(com.quatazo.sdk.data.bean.Character receiver, String content, int channelId, String channelName, String sceneId, String sceneName, long sendTime) {

        // No report is sent until a character has been uploaded, because the sender fields come
        // from the cache.
        if (mCacheCharacter == null) {
            HKLogger.e("reportChat error: mCacheCharacter is null");
            return;
        }
        JSONObject senderCharacter = getCharacterJson(mCacheCharacter);
        final JSONObject receiverCharacter;
        // A missing receiver is sent as an empty JSON object.
        if (receiver == null) {
            receiverCharacter = new JSONObject();
        } else {
            receiverCharacter = getCharacterJson(receiver);
        }
        // These are read from UserManager now, so a report made after logout carries id 0 and
        // empty name and token.
        final long userId = UserManager.getInstance().getUserId();
        String token = UserManager.getInstance().getToken();
        String userName = UserManager.getInstance().getUserName();
        final String time = DateUtils.timestamp2DateTime(sendTime, "yyyy-MM-dd HH:mm:ss.SSS");
        HKUnionNetWork.getInstance().reportChatMessage(senderCharacter, receiverCharacter, content, channelId, channelName, sceneId, sceneName, time, userId, userName, token);
    }

    public void update(final GameRoleInfo gameRoleInfo) {
        // create, update and enterGame differ only in this trigger string, which is sent with the
        // upload.
        uploadCharacterData("update_character", getCharacter(gameRoleInfo));
    }

    public void create(final GameRoleInfo gameRoleInfo) {
        uploadCharacterData("create_character", getCharacter(gameRoleInfo));
    }

    public void enterGame(final GameRoleInfo gameRoleInfo) {
        // The upload runs first, so mCacheCharacter already holds the new character when it is
        // serialized for the socket event.
        uploadCharacterData("enter_game", getCharacter(gameRoleInfo));

        SocketManager.getInstance().postEnterGameEvent(getCharacterJson(mCacheCharacter));
    }

    private void uploadCharacterData(final String triggerType, final com.quatazo.sdk.data.bean.Character character) {

        // The cache is set before the network call, so it changes whatever the upload's outcome.
        mCacheCharacter = character;

        JSONObject characterJson = getCharacterJson(character);
        long userId = UserManager.getInstance().getUserId();
        String token = UserManager.getInstance().getToken();
        String userName = UserManager.getInstance().getUserName();
        HKUnionNetWork.getInstance().uploadCharacterData(triggerType, userId, userName, token, characterJson);
    }

    @NonNull
    public com.quatazo.sdk.data.bean.Character getCharacter(GameRoleInfo gameRoleInfo) {
        com.quatazo.sdk.data.bean.Character character = new com.quatazo.sdk.data.bean.Character();
        character.setCharacterId(gameRoleInfo.getRoleId());
        character.setCharacterName(gameRoleInfo.getRoleName());
        character.setCharacterLevel(gameRoleInfo.getRoleLevel());
        character.setCharacterAvatar(gameRoleInfo.getRoleAvatar());
        character.setServerId(gameRoleInfo.getServerId());
        character.setServerName(gameRoleInfo.getServerName());

        character.setGender(gameRoleInfo.getRoleGender());
        character.setPower(gameRoleInfo.getRolePower());
        character.setVipLevel(gameRoleInfo.getVip());

        character.setGuildId(gameRoleInfo.getGuildId());
        character.setGuildName(gameRoleInfo.getGuildName());
        character.setGuildPosition(gameRoleInfo.getGuildPosition());

        character.setGoldBalance(gameRoleInfo.getGoldBalance());
        character.setGemBalance(gameRoleInfo.getGemBalance());
        character.setPointBalance(gameRoleInfo.getPointBalance());

        return character;
    }


}
