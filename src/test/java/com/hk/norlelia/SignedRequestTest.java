package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.hk.zenvenix.common.device.DynamicInfo;
import com.hk.zenvenix.common.utils.EncryptUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest extends AppHarness {

    @Test
    public void gameServerRequestsCarryTheSignedCommonFieldsAndTheDevice() throws Exception {
        launchAndLogin();
        send("reportRoleInfo", new JSONObject().put("event", "CREATE_ROLE")
                .put("character", new JSONObject().put("character_id", "r1").put("character_name", "Hero")));
        // Reporting the role and activating the app send their requests asynchronously, so the
        // checks wait until both paths have arrived.
        await(() -> server.paths().contains("/character/create") && server.paths().contains("/app/activate"));

        for (String path : new String[]{"/auth/login/jiuyou", "/character/create", "/app/activate"}) {
            JSONObject request = server.lastRequest(path);
            assertEquals(2001, request.getInt("app_id"));
            assertEquals(1001, request.getInt("game_id"));
            assertEquals("com.quatazo.mbjs.aligames", request.getString("package_name"));
            assertEquals("6", request.getString("version_code"));
            assertEquals("1.3.3", request.getString("version_name"));
            assertTrue(request.getJSONObject("device").has("os_version"));
            assertFalse(request.has("app_secret"));
            // The signature covers every sent field plus the app secret, which is never sent. So
            // the test takes the sign out, puts the secret back and recomputes the signature to
            // match it.
            String sign = (String) request.remove("sign");
            request.put("app_secret", "3fa5f646d6abbfba834ced92f9822392");
            assertEquals(path, EncryptUtils.md5Sign(request), sign);
        }
    }

    @Test
    public void emptyParamsSignAsEmpty() {
        // No parameters give an empty signature, not a digest.
        assertEquals("", EncryptUtils.md5Sign(new JSONObject()));
    }

    @Test
    public void deviceDataPausedTwiceStopsOnce() {
        DynamicInfo info = new DynamicInfo();
        info.onPause();
        info.onPause();
        info.onResume();
        // Two pauses and one resume must leave this receiver registered exactly once. The
        // receivers are matched by identity.
        assertEquals(1, shadowOf((Application) app()).getRegisteredReceivers().stream().filter(wrapper -> wrapper.getBroadcastReceiver() == info).count());
    }
}
