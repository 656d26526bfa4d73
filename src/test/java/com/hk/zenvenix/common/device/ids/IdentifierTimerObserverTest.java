package com.hk.zenvenix.common.device.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    private final IdSupplier identifier = new IdSupplier() {
        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isLimited() {
            return false;
        }

        @Override
        public String getOAID() {
            return "oaid-1";
        }
    };

    @Test
    public void answersOnceWithWhicheverComesFirst() {
        List<IdSupplier> answered = new ArrayList<>();
        new IdentifierTimerObserver(answered::add, 3000).onSupport(identifier);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of(identifier), answered);

        List<IdSupplier> timedOut = new ArrayList<>();
        IdentifierTimerObserver observer = new IdentifierTimerObserver(timedOut::add, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, timedOut.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        observer.onSupport(identifier);
        assertEquals(1, timedOut.size());
        assertFalse(timedOut.get(0).isSupported());
    }
}
