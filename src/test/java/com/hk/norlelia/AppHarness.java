package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.hk.zenvenix.common.device.ids.IdSupplier;
import com.hk.zenvenix.common.utils.ResourceUtil;
import com.hk.zenvenix.common.utils.SPUtils;
import com.hk.zenvenix.web.JsBridgeApi;

import gameserver.GameServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts the app the way its user does: the launcher activity from the manifest, the consent, then
 * the activity it hands on to, with the game server stand-in behind it. Bridge calls go to the
 * page's HkNativeApi object; answers are read from the JavaScript the WebView evaluates.
 */
public abstract class AppHarness {
    protected GameServer server;
    protected Activity game;
    protected WebView webView;
    /** The controller of the activity started last. */
    protected ActivityController<? extends Activity> started;
    private final List<JSONObject> answers = new ArrayList<>();
    private String lastScript;
    private int callbackCount;

    @Before
    public void startServer() {
        // SPUtils keeps each preferences file open in a static map, so what one test stored (the
        // consent) would outlive Robolectric's reset of the preferences.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SPUtils.class, "sInstances").clear();
        server = GameServer.start();
        server.pointApp();
        // A device always holds the battery's sticky broadcast; Robolectric's does not.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity, agrees to the consent and follows to the game activity. */
    protected Activity launchGame() throws Exception {
        Activity splash = launchSplash();
        // The consent dialog may show, or the splash may move straight on, so this waits for
        // whichever comes first and taps 同意 only if no activity has started yet.
        await(() -> findText(ShadowDialog.getLatestDialog(), "同意") != null || shadowOf(splash).peekNextStartedActivity() != null);
        if (shadowOf(splash).peekNextStartedActivity() == null) {
            click(ShadowDialog.getLatestDialog(), "同意");
        }
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // peek leaves the intent queued, but getNext consumes it, so this is the only place it is
        // taken.
        game = start(shadowOf(splash).getNextStartedActivity());
        webView = game.findViewById(ResourceUtil.getComponentId(game, "web_client"));
        // Bridge calls are sent only after the game page's URL has been handed to the WebView.
        await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return game;
    }

    protected Activity launchSplash() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(launcher);
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume. started always holds the
        // newest controller.
        started = Robolectric.buildActivity(type, intent).setup();
        return started.get();
    }

    /** Launches the game and signs in through the page's login call; returns the login answer. */
    protected JSONObject launchAndLogin() throws Exception {
        launchGame();
        JSONObject login = call("login", null);
        assertEquals(0, login.getInt("code"));
        return login;
    }

    /** Sends a bridge call as the page does and waits for its first answer. */
    protected JSONObject call(String handlerName, JSONObject data) throws JSONException {
        String callbackId = send(handlerName, data);
        await(() -> !answers(callbackId).isEmpty());
        return answers(callbackId).get(0);
    }

    /** Sends a bridge call as the page does and returns its callback id. */
    protected String send(String handlerName, JSONObject data) throws JSONException {
        // Ids run cb_1, cb_2, and so on. The counter only grows, so ids are unique within one
        // test.
        String callbackId = "cb_" + (++callbackCount);
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("callbackId", callbackId);
        if (data != null) {
            message.put("data", data);
        }
        ((JsBridgeApi) shadowOf(webView).getJavascriptInterface("HkNativeApi")).handleMessageFromH5(message.toString());
        // Settling runs answers the call posts right away, so they are already collected when send
        // returns.
        settle();
        return callbackId;
    }

    /** The answers given so far to one call, oldest first. */
    protected List<JSONObject> answers(String callbackId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject answer : answers) {
            if (callbackId.equals(answer.optString("responseId"))) {
                result.add(answer.optJSONObject("responseData"));
            }
        }
        return result;
    }

    /** Runs the main looper's ready tasks one by one, keeping every answer the page is sent. */
    protected void settle() {
        settle(() -> false);
    }

    /**
     * The shadow keeps only the last evaluated script, so collect runs after every single task.
     * Scripts evaluated within one task overwrite each other, and only the last is seen.
     */
    private boolean settle(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        collect();
        while (!condition.getAsBoolean() && !looper.isIdle()) {
            looper.runOneTask();
            collect();
        }
        return condition.getAsBoolean();
    }

    /** Waits, moving the main looper's clock on, until the condition holds (15 s at most). */
    protected void await(BooleanSupplier condition) {
        // The limit is 15 s of wall-clock time. Each round sleeps 5 ms so other threads can run,
        // then moves the looper clock 50 ms so delayed posts fall due.
        long end = System.currentTimeMillis() + 15000;
        while (!settle(condition)) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
    }

    private void collect() {
        if (webView == null) {
            return;
        }
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // This compares identity, not equality. The same String object was already collected,
        // while an equal script evaluated again is a new answer.
        if (script == null || script == lastScript) {
            return;
        }
        lastScript = script;
        String prefix = "javascript:HkJSBridge.handleMessageFromNative('";
        if (!script.startsWith(prefix)) {
            return;
        }
        // This keeps what lies between the prefix and the closing "');".
        String quoted = script.substring(prefix.length(), script.length() - "');".length());
        StringBuilder json = new StringBuilder();
        // Each backslash is dropped and the next character kept as it is, so \' gives ' and \\
        // gives \.
        for (int i = 0; i < quoted.length(); i++) {
            char c = quoted.charAt(i);
            json.append(c == '\\' ? quoted.charAt(++i) : c);
        }
        try {
            answers.add(new JSONObject(json.toString()));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the given type in the tree that matches, or null. */
    protected static <T extends View> T findView(View view, Class<T> type, Predicate<T> matches) {
        // The search is depth-first: the view itself is tested before its children, which are
        // taken in child order.
        if (type.isInstance(view) && matches.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The socket messages the server got with this action. */
    protected List<JSONObject> socketMessages(String action) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject message : server.socketMessages()) {
            if (action.equals(message.optString("action"))) {
                result.add(message);
            }
        }
        return result;
    }

    protected static TextView findText(Dialog dialog, String text) {
        // A missing or hidden dialog gives null, which lets await keep polling.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return findText(dialog.getWindow().getDecorView(), text);
    }

    protected static TextView findText(View view, String text) {
        return findView(view, TextView.class, found -> text.contentEquals(found.getText()));
    }

    /** The one link in the view's text over these words, which it must cover exactly. */
    public static ClickableSpan link(TextView view, String words) {
        Spanned text = (Spanned) view.getText();
        // Exactly one span may overlap the words, and it must start and end exactly on them.
        int start = text.toString().indexOf(words);
        ClickableSpan[] links = text.getSpans(start, start + words.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(start, text.getSpanStart(links[0]));
        assertEquals(start + words.length(), text.getSpanEnd(links[0]));
        return links[0];
    }

    /** A supported identifier with this OAID, as a provider reports it. */
    public static IdSupplier supplier(String oaid) {
        return new IdSupplier() {
            @Override
            public boolean isSupported() {
                // This is always supported and never limited, so the OAID is taken as given.
                return true;
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        };
    }

    protected void click(Dialog dialog, String text) {
        TextView view = findText(dialog, text);
        assertTrue("no \"" + text + "\" in the dialog", view != null);
        view.performClick();
        settle();
    }
}
