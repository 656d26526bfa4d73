package com.hk.norlelia;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest extends AppHarness {

    @Test
    public void roleEventsReachTheServerAndOnlyEnterServerTheSocket() throws Exception {
        launchAndLogin();
        await(() -> !socketMessages("LOGIN").isEmpty());
        JSONObject character = new JSONObject().put("character_id", "r1").put("character_name", "Hero")
                .put("character_level", 3).put("server_id", "s1").put("server_name", "S1");

        // CREATE_ROLE goes only to /character/create.
        send("reportRoleInfo", new JSONObject().put("event", "CREATE_ROLE").put("character", character));
        await(() -> server.paths().contains("/character/create"));
        assertEquals("Hero", server.lastRequest("/character/create").getJSONObject("character").getString("character_name"));

        // ENTER_SERVER goes to /character/login and is also sent over the socket.
        send("reportRoleInfo", new JSONObject().put("event", "ENTER_SERVER").put("character", character));
        await(() -> server.paths().contains("/character/login") && !socketMessages("ENTER_SERVER").isEmpty());
        assertEquals("r1", socketMessages("ENTER_SERVER").get(0).getJSONObject("data").getJSONObject("character").getString("character_id"));

        // UPLOAD_ROLE sends the character as it is now, here at level 4.
        send("reportRoleInfo", new JSONObject().put("event", "UPLOAD_ROLE").put("character", character.put("character_level", 4)));
        await(() -> server.paths().contains("/character/update"));
        assertEquals(4, server.lastRequest("/character/update").getJSONObject("character").getInt("character_level"));

        // Of the reports below, only the chat may make a request: those with no event, LEVEL_UP,
        // or CREATE_ROLE without character_id make none. The test waits for the chat so the others
        // have had their turn.
        int requests = server.paths().size();
        send("reportRoleInfo", new JSONObject().put("character", character));
        send("reportRoleInfo", new JSONObject().put("event", "LEVEL_UP").put("character", character));
        send("reportRoleInfo", new JSONObject().put("event", "CREATE_ROLE").put("character", new JSONObject().put("character_name", "Hero")));
        send("reportChatContent", new JSONObject().put("channel_id", 1).put("channel_name", "world").put("message", "sync"));
        await(() -> server.paths().contains("/character/chat"));
        assertEquals(requests + 1, server.paths().size());
        // Only the one ENTER_SERVER report reached the socket.
        assertEquals(1, socketMessages("ENTER_SERVER").size());
    }
}
