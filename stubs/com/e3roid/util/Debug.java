// Stand-in for the E3roid engine's Debug utility: logs through android.util.Log.
package com.e3roid.util;

import android.util.Log;

public class Debug {
	private static final String TAG = "E3roid";

	public static void e(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}
}
