/*
 * Checks the Statistics reporting calls: an Adjust event, a payment report that takes its price
 * and order id from GoogleStore, and Flurry events with named parameters.
 */
package com.mellaren.of.gods;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;
import com.privolin.game.utils.sdk.GoogleStore;
import com.privolin.game.utils.sdk.Statistics;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @After
    public void emptyTheStore() {
        // The store lists and the dealing purchase are static, so they are emptied after each
        // test.
        InAppBillingService.getPurchases().clear();
        InAppBillingService.getSkuDetails().clear();
        GoogleStore.clearDealingPurchase();
    }

    @Test
    public void adjustTrackEventSendsTheEvent() {
        Statistics.adjustTrackEvent("abc123", "u1");
        assertEquals(asList("adjust track event: abc123"), Logs.of("cocos2d"));
        assertEquals(asList("Adjust not initialized correctly"), Logs.of("Adjust"));
    }

    @Test
    public void trackPaymentReportsTheStorePriceAndTheDealingOrderIdOnce() {
        InAppBillingService.getSkuDetails().add("{\"productId\":\"gems\",\"price_amount_micros\":6990000}");
        InAppBillingService.getPurchases().add("{\"orderId\":\"GPA.1\",\"productId\":\"gems\"}");
        GoogleStore.queryInventory();
        // queryInventory turns 6990000 micros into 6.99. The first report carries order GPA.1 and
        // the second an empty id. coins has no known price, so it reports 0.
        Statistics.trackPayment("gems", 1f, "USD", 1, "u1");
        Statistics.trackPayment("gems", 1f, "USD", 1, "u1");
        Statistics.trackPayment("coins", 1f, "USD", 2, "u1");
        assertEquals(asList("track payment: gems, 6.990000, USD, 1, GPA.1, u1", "track payment: gems, 6.990000, USD, 1, , u1",
                "track payment: coins, 0.000000, USD, 2, , u1"), Logs.of("cocos2d"));
    }

    @Test
    public void flurryTrackEventLogsTheEventAndItsNamedParameters() {
        Statistics.flurryTrackEvent("Tutorial");
        // The eight values after the event name pair in order with the parameter names below; each
        // pair is checked by containment, not by position.
        Statistics.flurryTrackEvent("Buy", "u1", "hero", "yes", "g7", "3", "12", "5", "gems");
        List<String> events = Logs.of("Flurry");
        assertEquals("event Tutorial", events.get(0));
        for (String parameter : asList("Account Name=u1", "User Name=hero", "Tutorial complete=yes", "Guild ID=g7",
                "Guild Level=3", "Player level=12", "Player Townhall level=5", "Product ID=gems")) {
            assertTrue(events.get(1).startsWith("event Buy {") && events.get(1).contains(parameter));
        }
    }
}
