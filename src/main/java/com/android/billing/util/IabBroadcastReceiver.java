/*
 * Reacts to a redemption broadcast. If Q2 is between onResume and onPause, it queries the store
 * inventory at once; otherwise it sets a flag that Q2.onResume checks before querying.
 */
package com.android.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellaren.of.gods.Q2;
import com.privolin.game.utils.sdk.GoogleStore;

/**
 * Receiver for Google redemption broadcasts
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		Log.i("cocos2d", "on google redemption receive");
		if (Q2.isActivityVisible()) {
			GoogleStore.queryInventory();
		} else {
			GoogleStore.setHasRedemption(true);
		}
	}
}
