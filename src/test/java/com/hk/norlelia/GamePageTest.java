package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.SslErrorHandler;

import com.hk.zenvenix.web.JsBridgeApi;
import com.hk.zenvenix.web.WebViewWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest extends AppHarness {

    @Test
    public void aGamePageWithABadCertificateIsStoppedWhicheverButtonIsTapped() throws Exception {
        launchGame();
        List<String> handled = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                handled.add("proceed");
            }

            @Override
            public void cancel() {
                handled.add("cancel");
            }
        };
        // The SslError passed is null, so the client's handling is exercised with the handler
        // alone.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        settle();

        // Tapping 确定 must cancel and never proceed, and it must also finish the game activity.
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(List.of("cancel"), handled);
        assertTrue(game.isFinishing());
    }

    @Test
    public void eachNativeCallToThePageGetsItsOwnAnswer() throws Exception {
        launchGame();
        WebViewWrapper bridge = ReflectionHelpers.getField(game, "webViewWrapper");
        // Calls made back to back, most of them within the same millisecond.
        List<Integer> answered = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Twenty calls run back to back. Each must still get its own android_ callback id when
        // several fall in the same millisecond.
        for (int i = 0; i < 20; i++) {
            int call = i;
            bridge.callHandler("call" + i, new JSONObject(), response -> answered.add(call));
            // Each call's id is read now, because the next call replaces the last evaluated
            // script.
            ids.add(callbackId(shadowOf(webView).getLastEvaluatedJavascript()));
        }

        JsBridgeApi page = (JsBridgeApi) shadowOf(webView).getJavascriptInterface("HkNativeApi");
        List<Integer> expected = new ArrayList<>();
        // Answering each id in order must run that call's own handler exactly once, giving 0 to
        // 19.
        for (int i = 0; i < ids.size(); i++) {
            page.handleMessageFromH5(new JSONObject().put("responseId", ids.get(i)).put("responseData", new JSONObject()).toString());
            expected.add(i);
        }
        assertEquals(expected, answered);
    }

    private static String callbackId(String script) {
        // Callback ids are "android_" followed by digits and underscores.
        Matcher matcher = Pattern.compile("android_[0-9_]+").matcher(script);
        assertTrue(matcher.find());
        return matcher.group();
    }
}
