package com.hk.zenvenix.common.device.ids;

import static com.hk.norlelia.AppHarness.supplier;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdentifierTimerObserverTest {
    private final IdSupplier identifier = supplier("oaid-1");

    @Test
    public void answersOnceWhenTheIdentifierComesFirst() {
        List<IdSupplier> answered = new ArrayList<>();
        // The identifier arrives well before the 3000 ms timer.
        new IdentifierTimerObserver(answered::add, 3000).onSupport(identifier);
        // Idling past the timer lets it fire. The single entry shows it did not answer a second
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of(identifier), answered);
    }
}
