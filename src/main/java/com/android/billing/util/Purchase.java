package com.android.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, made from the purchase data Google Play returns.
 */
public class Purchase {
	private final String mOrderId;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
	}

	public String getOrderId() {
		return mOrderId;
	}
}
