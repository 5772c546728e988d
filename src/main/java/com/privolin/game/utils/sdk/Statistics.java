/*
 * Static helpers that send analytics events: Adjust events for generic actions and for purchases,
 * and Flurry events with or without a parameter map. trackPayment works with GoogleStore, taking
 * its pending purchase for the order id and clearing it.
 */
package com.privolin.game.utils.sdk;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billing.util.Purchase;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Statistics {
	public static void adjustTrackEvent(String eventName, String userId) {
		Log.i("cocos2d", String.format("adjust track event: %s", eventName));
		// Each event carries the caller's user id as the user_id callback parameter.
		AdjustEvent adjustEvent = new AdjustEvent(eventName);
		adjustEvent.addCallbackParameter("user_id", userId);
		Adjust.trackEvent(adjustEvent);
	}

    public static void trackPayment(String productId, float price, String currency, int quantity, String userId) {
    	// Revenue comes from GoogleStore.getProductPrice for the product, not from the price
    	// argument; quantity is only logged.
    	double dPrice = GoogleStore.getProductPrice(productId);
    	String orderId = "";
    	// The pending purchase is taken and cleared before sending; when none is pending, the
    	// order id stays empty.
    	Purchase dealingPurchase = GoogleStore.getDealingPurchase();
    	GoogleStore.clearDealingPurchase();
		if (dealingPurchase != null)
		{
			orderId = dealingPurchase.getOrderId();
		}
    	Log.i("cocos2d", String.format("track payment: %s, %f, %s, %d, %s, %s",
				productId, dPrice, currency, quantity, orderId, userId));
    	AdjustEvent adjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
		adjustEvent.setRevenue(dPrice, currency);
		adjustEvent.addCallbackParameter("product_id", productId);
		adjustEvent.addCallbackParameter("GPA", orderId);
		adjustEvent.addCallbackParameter("user_id", userId);
		Adjust.trackEvent(adjustEvent);
    }

	public static void flurryTrackEvent(String eventID) {
		FlurryAgent.logEvent(eventID);
	}

	public static void flurryTrackEvent(String eventID,
										String uid,
										String userName,
										String tutorialComplete,
										String guildID,
										String guildLevel,
										String playerLevel,
										String thLevel,
										String productID) {
		// Each argument is stored under a fixed key, and HashMap keeps a null argument as a null
		// value.
		Map<String, String> mapOnEvent = new HashMap<String, String>();
		mapOnEvent.put("Account Name", uid);
		mapOnEvent.put("User Name", userName);
		mapOnEvent.put("Tutorial complete", tutorialComplete);
		mapOnEvent.put("Guild ID", guildID);
		mapOnEvent.put("Guild Level", guildLevel);
		mapOnEvent.put("Player level", playerLevel);
		mapOnEvent.put("Player Townhall level", thLevel);
		mapOnEvent.put("Product ID", productID);
		FlurryAgent.logEvent(eventID, mapOnEvent);
	}
}
