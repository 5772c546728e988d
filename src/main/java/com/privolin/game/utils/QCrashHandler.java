package com.privolin.game.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception from any thread, then hands it on to the handler that was the default
 * before this one, so the process ends as it did before.
 */
public class QCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "QCrashHandler";

	private final Activity mActivity;

	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	public QCrashHandler(Activity activity) {
		mActivity = activity;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName() + " of " + mActivity.getLocalClassName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
