/*
 * Stand-in for the MobileAppTracker attribution SDK: measured actions are logged and kept in
 * "actions" as "event [items] revenue currency".
 */
package com.mobileapptracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAppTracker {
	public static final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
	private static final MobileAppTracker instance = new MobileAppTracker();

	public static MobileAppTracker getInstance() {
		return instance;
	}

	public void measureAction(String event, List<MATEventItem> items, double revenue, String currency, String refId) {
		String action = event + " " + items + " " + revenue + " " + currency;
		actions.add(action);
		Log.d("MobileAppTracker", "measureAction " + action);
	}
}
