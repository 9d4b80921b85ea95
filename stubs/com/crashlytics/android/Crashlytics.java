/*
 * Stand-in for the Crashlytics crash reporting SDK: start only logs.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {
	public static void start(Context context) {
		Log.d("Crashlytics", "start");
	}
}
