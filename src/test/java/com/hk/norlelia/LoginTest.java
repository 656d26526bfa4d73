package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatazo.sdk.core.manager.UserManager;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {

    @Test
    public void loginVerifiesTheChannelsSignInAndOpensTheSignedSession() throws Exception {
        launchGame();
        // The channel's sign-in fails once. Login answers 2 and no verification request reaches
        // the server.
        UCGameSdk.failNextLogin("network down");
        assertEquals(2, call("login", null).getInt("code"));
        assertFalse(server.paths().contains("/auth/login/jiuyou"));

        JSONObject login = call("login", null);
        assertEquals(0, login.getInt("code"));
        JSONObject data = login.getJSONObject("data");
        // The channel's session id is what the server verifies, so it must be sent and not empty.
        assertFalse(server.lastRequest("/auth/login/jiuyou").getString("jiuyou_sid").isEmpty());
        assertEquals(UserManager.getInstance().getUserId(), data.getLong("userId"));
        assertFalse(data.getString("accessToken").isEmpty());
        assertEquals("1001", data.getString("gameId"));
        assertTrue(data.getBoolean("isNew"));

        await(() -> !socketMessages("LOGIN").isEmpty());
        // The socket LOGIN message carries the device's android_id.
        assertTrue(socketMessages("LOGIN").get(0).getJSONObject("data").getJSONObject("device").has("android_id"));
        JSONObject handshake = server.lastRequest("/ws");
        assertEquals(String.valueOf(data.getLong("userId")), handshake.getString("user_id"));
        assertEquals(UserManager.getInstance().getToken(), handshake.getString("token"));
        // The handshake is signed with the secret, but the secret itself never travels.
        assertTrue(handshake.has("sign"));
        assertFalse(handshake.has("app_secret"));
    }
}
