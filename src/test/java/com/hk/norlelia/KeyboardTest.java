package com.hk.norlelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.hk.zenvenix.common.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest extends AppHarness {

    @Test
    public void gameViewHeightFollowsTheSoftKeyboard() throws Exception {
        launchGame();
        View root = game.findViewById(ResourceUtil.getComponentId(game, "game_root"));
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        int screen = frame.bottom;
        // The keyboard is a third of the screen: a frame bottom of 1920 gives 640, which leaves
        // 1280 for the game view.
        int keyboard = screen / 3;

        keyboard(root, screen, 0);
        // With no keyboard, the WebView fills its parent.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);

        keyboard(root, screen, keyboard);
        // With the keyboard up, the height is exactly what stays visible above it.
        assertEquals(screen - keyboard, webView.getLayoutParams().height);

        keyboard(root, screen, 0);
        // When the keyboard closes, the height returns to MATCH_PARENT and does not keep the last
        // cut.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
    }

    /**
     * Robolectric's visible display frame is the display, so a keyboard of the given height is
     * the display cut to what it leaves visible plus IME insets. They go straight to game_root:
     * the window's own inset pass stops at the decor's fitsSystemWindows content view.
     */
    private static void keyboard(View root, int screen, int keyboard) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screen - keyboard);
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, keyboard))
                .setVisible(WindowInsets.Type.ime(), keyboard > 0)
                .build());
        // Runs the layout work posted within 250 ms before the height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }
}
