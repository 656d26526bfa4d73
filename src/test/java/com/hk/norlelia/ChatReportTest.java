package com.hk.norlelia;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatReportTest extends AppHarness {

    @Test
    public void chatIsReportedWithTheLastReportedCharacterAsSender() throws Exception {
        launchAndLogin();
        // The chat names only its receiver. The sender must come from r1, the character reported
        // with ENTER_SERVER.
        send("reportRoleInfo", new JSONObject().put("event", "ENTER_SERVER")
                .put("character", new JSONObject().put("character_id", "r1").put("character_name", "Hero")));
        send("reportChatContent", new JSONObject().put("channel_id", 2).put("channel_name", "guild").put("message", "hello")
                .put("receiver", new JSONObject().put("character_id", "r2").put("character_name", "Friend")));
        // The chat request is sent asynchronously, so the test waits for its path before reading
        // the body.
        await(() -> server.paths().contains("/character/chat"));

        JSONObject chat = server.lastRequest("/character/chat");
        assertEquals("hello", chat.getString("message"));
        assertEquals(2, chat.getInt("channel_id"));
        assertEquals("r1", chat.getJSONObject("sender").getString("character_id"));
        assertEquals("r2", chat.getJSONObject("receiver").getString("character_id"));
    }
}
