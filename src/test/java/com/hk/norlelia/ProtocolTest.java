package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.hk.zenvenix.common.dialog.WebViewDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest extends AppHarness {

    @Test
    public void eachProtocolOpensItsPageFromTheConfig() throws Exception {
        launchGame();
        assertEquals("https://h5.norlelia.example/protocol/user.html", shownProtocol("user"));
        assertEquals("https://h5.norlelia.example/protocol/privacy.html", shownProtocol("privacy"));
        assertEquals("https://h5.norlelia.example/protocol/third.html", shownProtocol("third-party"));

        // beian opens an external view of the URL instead of a dialog.
        send("show_protocol", new JSONObject().put("type", "beian"));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://beian.miit.gov.cn/", view.getDataString());

        Dialog last = ShadowDialog.getLatestDialog();
        // An unknown type shows nothing, so the latest dialog stays the one shown before.
        send("show_protocol", new JSONObject().put("type", "other"));
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    private String shownProtocol(String type) throws Exception {
        send("show_protocol", new JSONObject().put("type", type));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Every known type except beian opens a WebViewDialog, whose inner WebView is read through
        // reflection.
        assertEquals(WebViewDialog.class, dialog.getClass());
        // The dialog adds its web view to the window only when the page has finished loading.
        return shadowOf((WebView) ReflectionHelpers.getField(dialog, "mWebView")).getLastLoadedUrl();
    }
}
