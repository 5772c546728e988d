package com.privolin.game.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

/**
 * Keeps the latest location from the network provider while the game is in front.
 */
public class QLocationTool implements LocationListener {
	private static final String TAG = "QLocationTool";

	private static QLocationTool _instance = null;

	private LocationManager mLocationManager = null;

	private Location mLocation = null;

	public static QLocationTool getInstance() {
		if (_instance == null) {
			_instance = new QLocationTool();
		}
		return _instance;
	}

	public void init(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Without the location permission or the provider, there are no updates; that is only logged.
	 */
	public void resume() {
		if (mLocationManager == null)
			return;
		try {
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, this);
		} catch (SecurityException | IllegalArgumentException e) {
			Log.w(TAG, "no location updates: " + e.getMessage());
		}
	}

	public void stop() {
		if (mLocationManager != null)
			mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
	}
}
