/*
 * Passes verbose, info and error messages straight through to android.util.Log under the given
 * tag.
 */
package com.pelsaza.Utils;

/**
 * 日志
 */
public class Log {
	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
