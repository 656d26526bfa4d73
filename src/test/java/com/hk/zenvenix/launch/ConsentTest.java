package com.hk.zenvenix.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hk.norlelia.AppHarness;
import com.hk.norlelia.GameActivity;
import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.dialog.WebViewDialog;
import com.hk.zenvenix.common.service.ServiceManager;
import com.hk.zenvenix.common.service.annotation.ILifecycleService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends AppHarness {

    /** Receives the SDK's lifecycle events the way its own services do. */
    private interface EventProbe extends ILifecycleService {
    }

    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        // Registered before each test so events from the launch are caught. The list is per test
        // instance, so it starts empty.
        ServiceManager.registerLifecycleService(EventProbe.class, (EventProbe) (context, name) -> events.add(name));
    }

    @Test
    public void agreeingStoresConsentSendsPrivacyChecksUpgradeAndOpensTheGame() throws Exception {
        Activity splash = launchSplash();
        // The consent dialog appears asynchronously after launch.
        await(() -> findText(ShadowDialog.getLatestDialog(), "同意") != null);
        // Nothing that needs consent has happened yet.
        assertFalse(HKConfig.get().hasUserAuth());
        assertFalse(events.contains(ILifecycleService.LIFECYCLE_ON_PRIVACY));
        assertFalse(server.paths().contains("/app/check/update"));

        click(ShadowDialog.getLatestDialog(), "同意");
        // Agreeing stores consent, sends the privacy event, checks for an upgrade and then starts
        // the next activity.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertTrue(HKConfig.get().hasUserAuth());
        assertTrue(events.contains(ILifecycleService.LIFECYCLE_ON_PRIVACY));
        assertTrue(server.paths().contains("/app/check/update"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The game activity comes from the manifest metadata, which here names GameActivity.
        assertEquals(HKConfig.get().getMetaData().getString("HK_GAME_MAIN_ACTIVITY"), next.getComponent().getClassName());
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningThenThinkingAgainReopensTheConsent() throws Exception {
        Activity splash = launchSplash();
        await(() -> findText(ShadowDialog.getLatestDialog(), "不同意") != null);
        click(ShadowDialog.getLatestDialog(), "不同意");

        // Declining opens a tips dialog and stores nothing.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotNull(findText(tips, "温馨提示"));
        assertFalse(HKConfig.get().hasUserAuth());
        assertFalse(events.contains(ILifecycleService.LIFECYCLE_ON_PRIVACY));

        // Thinking again closes the tips and brings back the consent dialog. Nothing has been
        // started yet.
        click(tips, "我再想想");
        assertFalse(tips.isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(findText(consent, "个人信息保护指引"));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        click(consent, "同意");
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningThenRevokingFinishesEveryActivity() throws Exception {
        Activity splash = launchSplash();
        await(() -> findText(ShadowDialog.getLatestDialog(), "不同意") != null);
        click(ShadowDialog.getLatestDialog(), "不同意");
        // Revoking from the tips finishes the splash without starting anything or storing consent.
        click(ShadowDialog.getLatestDialog(), "取消授权");

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(HKConfig.get().hasUserAuth());
        assertFalse(events.contains(ILifecycleService.LIFECYCLE_ON_PRIVACY));
    }

    @Test
    public void protocolLinksOpenTheirPagesInAWebViewDialog() throws Exception {
        // The expected URLs are read from the bundled config, so the test follows whatever it
        // names.
        JSONObject config = assetsConfig(app());
        launchSplash();
        await(() -> findText(ShadowDialog.getLatestDialog(), "同意") != null);
        Dialog consent = ShadowDialog.getLatestDialog();

        clickLink(consent, "《用户协议》");
        assertEquals(config.getString("userProtocol"), shownProtocolUrl());
        clickLink(consent, "《隐私政策》");
        assertEquals(config.getString("privacyProtocol"), shownProtocolUrl());

        // The protocol page is closed before declining. The tips dialog that opens next carries
        // the same two links.
        ShadowDialog.getLatestDialog().dismiss();
        click(consent, "不同意");
        Dialog tips = ShadowDialog.getLatestDialog();
        clickLink(tips, "《用户协议》");
        assertEquals(config.getString("userProtocol"), shownProtocolUrl());
        clickLink(tips, "《隐私政策》");
        assertEquals(config.getString("privacyProtocol"), shownProtocolUrl());
    }

    private String shownProtocolUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebViewDialog);
        assertTrue(dialog.isShowing());
        // The dialog adds its WebView to the screen only once a page has finished, which never
        // happens here, so it is read from the dialog itself.
        WebView webView = ReflectionHelpers.getField(dialog, "mWebView");
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Taps the link over the given title in the dialog's message. */
    private void clickLink(Dialog dialog, String title) {
        TextView message = findContaining(dialog.getWindow().getDecorView(), title);
        assertNotNull("no " + title + " in the dialog", message);
        // The link's click handler is called directly instead of dispatching a touch at its
        // position.
        link(message, title).onClick(message);
        settle();
    }

    private static TextView findContaining(View view, String part) {
        // Matched by containment because each title sits inside longer message text.
        return findView(view, TextView.class, found -> found.getText().toString().contains(part));
    }

    private static JSONObject assetsConfig(Context context) throws Exception {
        try (InputStream in = context.getAssets().open("hk_config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
