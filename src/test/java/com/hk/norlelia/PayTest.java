package com.hk.norlelia;

import static org.junit.Assert.assertEquals;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppHarness {

    @Test
    public void payIsAnsweredFromTheServersRecordOfTheOrder() throws Exception {
        launchAndLogin();
        // Pay with no order data answers 1 without creating an order.
        assertEquals(1, call("pay", null).getInt("code"));

        JSONObject order = new JSONObject().put("cp_order_id", "cp-1").put("amount", 600)
                .put("product_id", "gem-60").put("product_name", "60 gems")
                .put("character", new JSONObject().put("character_id", "r1").put("server_id", "s1"));
        // An order the server's record holds as unpaid answers 3. After payAll, the same flow
        // answers 0.
        assertEquals(3, call("pay", order).getInt("code"));
        assertEquals(600, server.lastRequest("/order/create/jiuyou").getLong("amount"));
        assertEquals("r1", server.lastRequest("/order/create/jiuyou").getJSONObject("character").getString("character_id"));

        server.payAll();
        // put changes the same order object, so each later pay carries a new cp_order_id.
        assertEquals(0, call("pay", order.put("cp_order_id", "cp-2")).getInt("code"));

        // Closing the channel's pay screen answers 2.
        UCGameSdk.closeNextPay();
        assertEquals(2, call("pay", order.put("cp_order_id", "cp-3")).getInt("code"));
    }
}
