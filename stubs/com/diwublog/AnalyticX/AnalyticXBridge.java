/*
 * Stand-in for the AnalyticX bridge (the engine's analytics plug-in): it keeps the context it is given.
 */
package com.diwublog.AnalyticX;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AnalyticXBridge {
	public static Context sessionContext;

	public AnalyticXBridge(Activity activity) {
		Log.d("AnalyticX", "bridge for " + activity.getClass().getSimpleName());
	}
}
