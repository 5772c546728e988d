package com.privolin.game.utils.sdk;

/**
 * Tells the game's native side of SDK results. NitroSDK calls it on the GL thread.
 */
public class QSDKObserver {
	
	private static QSDKObserver _instance = null;
	
	public static QSDKObserver sharedQSDKObserver()
	{
		if (_instance == null) {
			 _instance = new QSDKObserver();
		}
		return _instance;
	}
	
	// JNI
	public native void onLoginNotify(int code, String msg);
	
	public native void onLogoutNotify(int code);
	
	public native void onExitGame(int code);
}
