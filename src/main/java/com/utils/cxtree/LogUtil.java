/*
 * Writes error-level log lines under one tag, and only in debug builds.
 */
package com.utils.cxtree;

import android.util.Log;

import com.example.cxtree.BuildConfig;

public class LogUtil {
	private static final String TAG = "cxtree";

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, msg + "");
		}
	}
}
