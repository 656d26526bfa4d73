package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.dialog.LoadingTipsDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecreatedGamePayTest extends AppHarness {

    @Test
    public void thePaymentCheckShowsOnTheGameActivityOfTheTime() throws Exception {
        launchAndLogin();
        JSONObject order = new JSONObject().put("cp_order_id", "cp-1").put("amount", 600)
                .put("character", new JSONObject().put("character_id", "r1").put("server_id", "s1"));
        assertEquals(3, call("pay", order).getInt("code"));

        // Recreate replaces the activity. game and webView must be read again, or calls would go
        // to the old page.
        game = started.recreate().get();
        webView = game.findViewById(ResourceUtil.getComponentId(game, "web_client"));
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(3, call("pay", order.put("cp_order_id", "cp-2")).getInt("code"));

        LoadingTipsDialog loading = null;
        // The last loading dialog shown must belong to the recreated activity, not to the one the
        // first pay ran on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingTipsDialog) {
                loading = (LoadingTipsDialog) dialog;
            }
        }
        assertSame(game, loading.getCtx());
    }
}
