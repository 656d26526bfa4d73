package com.quatazo.sdk.utils;

import static com.hk.norlelia.AppHarness.link;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextViewLinkerTest {
    private final TextView text = new TextView(RuntimeEnvironment.getApplication());
    private final List<Object> tags = new ArrayList<>();
    /**
     * The listener also checks that each click reports the bound TextView itself.
     */
    private final TextViewLinker linker = new TextViewLinker(text, (view, tag) -> {
        assertSame(text, view);
        tags.add(tag);
    });

    @Test
    public void clickingAProtocolLinkReachesTheListenerWithItsTag() {
        linker.bindPrivacyLink();

        // The two clicks must add their tags to the list in the same order.
        link(text, "用户协议").onClick(text);
        link(text, "隐私政策").onClick(text);

        assertEquals(Arrays.asList("userAgreementTag", "privacyTag"), tags);
    }

    @Test
    public void theRealNameLinkHasNoTagAndClearStopsTheClicks() {
        linker.bindRealNameLink();
        ClickableSpan realName = link(text, "《实名认证指引》");
        realName.onClick(text);
        // The real-name link calls the listener with a null tag.
        assertEquals(Arrays.asList((Object) null), tags);

        // After clear, a span kept from before no longer reaches the listener, and the text is
        // emptied.
        linker.clear();
        realName.onClick(text);
        assertEquals(1, tags.size());
        assertEquals("", text.getText().toString());
    }
}
