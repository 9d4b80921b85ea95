/*
 * Stand-in for the Flurry analytics SDK: sessions and events are logged and kept in order in
 * "events" (as "name {params}" or "name {params} timed"), so a run can see what was reported.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	public static String apiKey;

	public static void onStartSession(Context context, String key) {
		apiKey = key;
		Log.d("Flurry", "onStartSession " + key);
	}

	public static void onEndSession(Context context) {
		// Only logs, where Flurry ends the session; events gets no entry.
		Log.d("Flurry", "onEndSession");
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, null, false);
	}

	public static void logEvent(String eventId, boolean timed) {
		logEvent(eventId, null, timed);
	}

	public static void logEvent(String eventId, Map<String, String> params) {
		logEvent(eventId, params, false);
	}

	public static void logEvent(String eventId, Map<String, String> params, boolean timed) {
		String event = eventId + " " + (params == null ? "{}" : params) + (timed ? " timed" : "");
		events.add(event);
		Log.d("Flurry", "logEvent " + event);
	}
}
