/*
 * Stand-in for MobileAppTracker's install referrer receiver: it logs the broadcasts it is handed.
 */
package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Tracker extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("MobileAppTracker", "onReceive " + intent.getAction());
	}
}
