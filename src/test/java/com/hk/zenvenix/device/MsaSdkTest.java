package com.hk.zenvenix.device;

import static org.junit.Assert.assertEquals;


import com.hk.norlelia.AppHarness;
import com.hk.zenvenix.common.device.ids.IdSupplier;
import com.hk.zenvenix.common.device.ids.IdentifierCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsaSdkTest extends AppHarness {

    @Test
    public void oaidComesFromTheIdentifierProviderOrEmptyWhenItTimesOut() throws Exception {
        launchGame();
        List<String> timed = new ArrayList<>();
        List<String> waiting = new ArrayList<>();

        // With no provider answer within 1000 ms, the timed request answers with an empty OAID.
        // The untimed one keeps waiting.
        MsaSdk.getInstance().obtainMsnIdentifierWithTimer(id -> timed.add(id.getOAid()), 1000);
        MsaSdk.getInstance().obtainMsnIdentifier(id -> waiting.add(id.getOAid()));
        await(() -> !timed.isEmpty());
        assertEquals(List.of(""), timed);
        assertEquals(List.of(), waiting);

        // When the provider answers, only the waiting request is called. The timed one is not
        // answered twice, and the OAID is kept for later reads.
        provide(supplier("oaid-123"));

        assertEquals(List.of("oaid-123"), waiting);
        assertEquals(List.of(""), timed);
        assertEquals("oaid-123", MsaSdk.getInstance().getOAID());
    }

    /** Answers as an identifier provider does, through the identifier service the app was started with. */
    private void provide(IdSupplier supplier) {
        // The service is a private field, reached by reflection to answer as a provider would.
        Object service = ReflectionHelpers.getField(IdentifierCompat.getInstance(), "identifierService");
        ReflectionHelpers.callInstanceMethod(service, "onIdentifierCallback", ClassParameter.from(IdSupplier.class, supplier));
        settle();
    }
}
