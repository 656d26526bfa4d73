package com.hk.norlelia;

import static org.junit.Assert.assertEquals;

import com.hk.zenvenix.common.config.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitFailureTest extends AppHarness {

    @Test
    public void aChannelThatRefusesInitIsAnsweredWithFailureAndNothingIsActivated() throws Exception {
        // The channel refuses a game id of 0.
        Configs.get().addConfigValue("jiuyou_appId", "0");
        launchGame();
        // The refusal is answered with 1, and no activation request reaches the server.
        assertEquals(1, call("init", null).getInt("code"));
        assertEquals(false, server.paths().contains("/app/activate"));
        // The channel cannot sign in before its init; the page hears so.
        assertEquals(2, call("login", null).getInt("code"));
    }
}
