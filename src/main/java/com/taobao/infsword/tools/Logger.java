/*
 * Wraps android.util.Log: debug and error log under the caller's tag, and logException logs under
 * the fixed "infsword" tag with the stack trace.
 */
package com.taobao.infsword.tools;

import android.util.Log;

public class Logger {
	private static final String TAG = "infsword";

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logException(Throwable e) {
		Log.e(TAG, "exception", e);
	}
}
