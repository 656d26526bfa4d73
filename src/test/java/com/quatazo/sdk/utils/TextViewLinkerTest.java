package com.quatazo.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.Spanned;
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
    private final TextViewLinker linker = new TextViewLinker(text, (view, tag) -> {
        assertSame(text, view);
        tags.add(tag);
    });

    @Test
    public void clickingAProtocolLinkReachesTheListenerWithItsTag() {
        linker.bindPrivacyLink();

        link("用户协议").onClick(text);
        link("隐私政策").onClick(text);

        assertEquals(Arrays.asList("userAgreementTag", "privacyTag"), tags);
    }

    @Test
    public void theRealNameLinkHasNoTagAndClearStopsTheClicks() {
        linker.bindRealNameLink();
        ClickableSpan realName = link("《实名认证指引》");
        realName.onClick(text);
        assertEquals(Arrays.asList((Object) null), tags);

        linker.clear();
        realName.onClick(text);
        assertEquals(1, tags.size());
        assertEquals("", text.getText().toString());
    }

    /** The one link in the text, which must cover exactly these words. */
    private ClickableSpan link(String words) {
        Spanned spanned = (Spanned) text.getText();
        int start = spanned.toString().indexOf(words);
        ClickableSpan[] links = spanned.getSpans(start, start + words.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(start, spanned.getSpanStart(links[0]));
        assertEquals(start + words.length(), spanned.getSpanEnd(links[0]));
        return links[0];
    }
}
