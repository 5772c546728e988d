package com.privolin.game.lib;

import android.content.Context;

/**
 * The game library's Java side. The expansion file's path goes to the game's native side.
 */
public class QTZLib {
	private static Context sContext = null;

	public static void init(Context context) {
		sContext = context;
	}

	// JNI
	public static native void setObbResourceFile(String path);
}
