package com.hk.norlelia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends AppHarness {

    @Test
    public void initIsAnsweredWhenAskedBeforeAndAfterTheChannelsResultAndActivates() throws Exception {
        launchGame();
        // This init goes out before the channel has answered. It must be answered later, with 0.
        String before = send("init", null);
        await(() -> !answers(before).isEmpty());
        assertEquals(0, answers(before).get(0).getInt("code"));

        assertEquals(0, call("init", null).getInt("code"));
        await(() -> server.paths().contains("/app/activate"));
        // The second init must not answer the first callback again, so it holds exactly one
        // answer.
        assertEquals(1, answers(before).size());
    }
}
