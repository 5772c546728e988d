package com.privolin.game.utils;

import android.content.Context;

public class Q2Utils {
	/**
	 * The application context, kept for later calls.
	 */
	private static Context sContext = null;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
