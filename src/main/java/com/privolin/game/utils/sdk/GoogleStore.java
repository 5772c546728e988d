package com.privolin.game.utils.sdk;

import android.util.Log;

import com.android.billing.util.Purchase;
import com.android.vending.billing.InAppBillingService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google Play side of purchases: the product prices and the purchase being dealt with.
 */
public class GoogleStore {
	private static final String TAG = "GoogleStore";

	/**
	 * Set when a redemption arrives while Q2 is hidden; Q2 queries the inventory when it is visible
	 * again.
	 */
	private static boolean hasRedemption = false;

	private static final Map<String, Double> productPrices = new HashMap<String, Double>();

	private static Purchase dealingPurchase = null;

	public static void setHasRedemption(boolean redemption) {
		hasRedemption = redemption;
	}

	public static boolean hasRedemption() {
		return hasRedemption;
	}

	/**
	 * Asks Google Play for the product prices and the owned purchases. An owned purchase becomes
	 * the dealing purchase.
	 */
	public static void queryInventory() {
		Log.i(TAG, "query inventory");
		hasRedemption = false;
		try {
			for (String details : InAppBillingService.getSkuDetails()) {
				JSONObject o = new JSONObject(details);
				productPrices.put(o.getString("productId"), o.getLong("price_amount_micros") / 1000000.0);
			}
			for (String data : InAppBillingService.getPurchases()) {
				dealingPurchase = new Purchase(data);
				Log.i(TAG, "owned purchase " + dealingPurchase.getOrderId());
			}
		} catch (JSONException e) {
			Log.e(TAG, "inventory parse error", e);
		}
	}

	/**
	 * Returns 0 when the product's price is not known.
	 */
	public static double getProductPrice(String productId) {
		Double price = productPrices.get(productId);
		return price == null ? 0 : price;
	}

	public static Purchase getDealingPurchase() {
		return dealingPurchase;
	}

	public static void clearDealingPurchase() {
		dealingPurchase = null;
	}
}
