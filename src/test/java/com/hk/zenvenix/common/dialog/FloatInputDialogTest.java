package com.hk.zenvenix.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.InsetsController;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;

import com.hk.norlelia.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class FloatInputDialogTest extends AppHarness {


    @Test
    public void closesWhenTheKeyboardHides() throws Exception {
        launchGame();
        FloatInputDialog dialog = new FloatInputDialog(game);
        dialog.show();
        settle();

        // Showing the keyboard leaves the dialog open. Only its hiding closes the dialog.
        keyboard(dialog, true);
        assertTrue(dialog.isShowing());

        keyboard(dialog, false);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTapAroundTheFieldClosesItAndDropsTheText() throws Exception {
        launchGame();
        FloatInputDialog dialog = new FloatInputDialog(game);
        dialog.show();
        settle();
        ViewGroup content = (ViewGroup) dialog.getContentView();
        EditText field = (EditText) content.getChildAt(0);
        field.setText("hello");

        // A click on the container, not the field, stands for a tap around the field.
        content.performClick();
        settle();

        assertFalse(dialog.isShowing());
        assertEquals("", field.getText().toString());
    }

    /** Shows or hides the soft keyboard over the dialog's window, as the window manager reports it. */
    private void keyboard(FloatInputDialog dialog, boolean visible) {
        InsetsController insets = dialog.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        // Works on a copy of the controller's current state and hands it back as the new state.
        InsetsState state = new InsetsState(insets.getState(), true);
        InsetsSource ime = state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime());
        // The keyboard takes the bottom 720 px (1200 to 1920) of a 1080 x 1920 screen.
        ime.setFrame(0, 1200, 1080, 1920).setVisible(visible);
        insets.onStateChanged(state);
        settle();
    }
}
