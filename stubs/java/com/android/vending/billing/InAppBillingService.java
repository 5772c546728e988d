package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service (a billing service that can't be had here).
 * It starts empty: nothing is owned and nothing is priced, so it answers unpaid.
 */
public class InAppBillingService {
    private static final List<String> purchases = new ArrayList<String>();
    private static final List<String> skuDetails = new ArrayList<String>();

    /** Purchase data of the owned items, as JSON with orderId and productId. */
    public static List<String> getPurchases() {
        return purchases;
    }

    /** Details of the products on sale, as JSON with productId and price_amount_micros. */
    public static List<String> getSkuDetails() {
        return skuDetails;
    }
}
