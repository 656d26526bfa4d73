package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quatazo.sdk.core.manager.CharacterManager;
import com.quatazo.sdk.core.manager.UserManager;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppHarness {

    @Test
    public void logoutSwitchAndKickEachEndTheSessionAndAnswerThePage() throws Exception {
        launchAndLogin();
        // One logout_callback is answered on every session end: logout, account switch, then kick
        // give 1, 2 and 3 answers.
        String logoutCallback = send("logout_callback", null);
        send("reportRoleInfo", new JSONObject().put("event", "ENTER_SERVER")
                .put("character", new JSONObject().put("character_id", "r1").put("character_name", "Hero")));
        await(() -> !socketMessages("LOGIN").isEmpty());

        send("logout", null);
        await(() -> answers(logoutCallback).size() == 1);
        assertEquals(0, answers(logoutCallback).get(0).getInt("code"));
        assertFalse(UserManager.getInstance().isLogin());
        // Logout clears the cached character as well as the user.
        assertNull(CharacterManager.getInstance().getCacheCharacter());
        await(() -> !socketMessages("LOGOUT").isEmpty());

        assertEquals(0, call("login", null).getInt("code"));
        UCGameSdk.requestAccountSwitch();
        await(() -> answers(logoutCallback).size() == 2);
        assertFalse(UserManager.getInstance().isLogin());

        assertEquals(0, call("login", null).getInt("code"));
        // There have been three logins so far, so this waits for the third socket LOGIN before the
        // kick.
        await(() -> socketMessages("LOGIN").size() == 3);
        server.kick();
        await(() -> answers(logoutCallback).size() == 3);
        assertFalse(UserManager.getInstance().isLogin());
    }
}
