package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends AppHarness {

    @Test
    public void adsNeedTheirParametersAndReportShowThenCompletedClose() throws Exception {
        launchGame();
        // Without adAppId, init answers 1. Showing a video before a successful init also answers
        // 1.
        assertEquals(1, call("initAd", new JSONObject()).getInt("code"));
        assertEquals(1, call("showVideoAd", new JSONObject()).getInt("code"));

        assertEquals(0, call("initAd", new JSONObject().put("adAppId", "ad-app-1")).getInt("code"));
        String video = send("showVideoAd", new JSONObject().put("adSlotId", "slot-1"));
        // One show call is answered twice on its callback id: first the show (code 0), then the
        // close (code 1, isEnd true).
        await(() -> answers(video).size() == 2);
        List<JSONObject> answers = answers(video);
        assertEquals(0, answers.get(0).getInt("code"));
        assertEquals(1, answers.get(1).getInt("code"));
        assertTrue(answers.get(1).getJSONObject("data").getBoolean("isEnd"));
    }
}
