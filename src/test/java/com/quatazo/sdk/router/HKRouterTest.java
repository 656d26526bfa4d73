package com.quatazo.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.hk.norlelia.AppHarness;
import com.hk.zenvenix.common.config.Configs;
import com.hk.zenvenix.common.dialog.WebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/**
 * Each test calls launchGame first, so openCs has a game to work on.
 */
@RunWith(RobolectricTestRunner.class)
public class HKRouterTest extends AppHarness {


    @Test
    public void customerServiceOpensTheConfiguredPage() throws Exception {
        launchGame();

        HKRouter.openCs(game);
        settle();

        assertEquals("https://h5.norlelia.example/cs.html", shownUrl());
    }

    @Test
    public void noPageOpensWithoutAUrl() throws Exception {
        launchGame();
        // This is the dialog from before the calls, if there was one. If it is still the latest at
        // the end, no dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        // Clearing "cs" leaves openCs with no URL to open.
        Configs.get().addConfigValue("cs", "");

        HKRouter.openCs(game);
        // A protocol tag this code does not know must not open a page either.
        HKRouter.doProtocolEvent(game, "otherTag");
        settle();

        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Fails unless the latest dialog is a WebViewDialog that is showing. It reads the private
     * mWebView field by reflection, so renaming that field breaks this helper.
     */
    private static String shownUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebViewDialog && dialog.isShowing());
        WebView page = ReflectionHelpers.getField(dialog, "mWebView");
        return shadowOf(page).getLastLoadedUrl();
    }
}
