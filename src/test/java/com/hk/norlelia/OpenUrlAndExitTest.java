package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenUrlAndExitTest extends AppHarness {

    @Test
    public void openUrlStartsAViewOfIt() throws Exception {
        launchGame();
        send("openURL", new JSONObject().put("url", "https://h5.norlelia.example/news"));
        assertEquals("https://h5.norlelia.example/news", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyWayOutFinishesTheGame() throws Exception {
        Activity first = launchGame();
        // A plain exit has finished by the time send returns. The reconfirm and back-key paths
        // finish later and are awaited.
        send("exitGame", new JSONObject());
        assertTrue(first.isFinishing());

        // Each launch starts a new splash and game activity, so each way out is checked on an
        // activity of its own.
        Activity second = launchGame();
        send("exitGame", new JSONObject().put("reconfirm", true));
        await(second::isFinishing);

        Activity third = launchGame();
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(third::isFinishing);
    }
}
