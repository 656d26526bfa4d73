package com.hk.norlelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app from its launcher activity, agrees to the consent and prints
 * the activity it reaches and the URL that activity loads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        // The test prints and asserts nothing, so it passes whichever activity is reached.
        Activity reached = launchGame();
        System.out.println("Reached " + reached.getClass().getName() + ", loaded " + shadowOf(webView).getLastLoadedUrl());
    }
}
