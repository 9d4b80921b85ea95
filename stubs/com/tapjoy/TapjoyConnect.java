/*
 * Stand-in for the Tapjoy SDK: the connect call only logs.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		Log.d("Tapjoy", "requestTapjoyConnect " + appId);
	}
}
