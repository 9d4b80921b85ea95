/*
 * Stand-in for the Facebook Android SDK (3.x): app events, recorded in FacebookStandIn.events
 * and logged.
 */
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Events go only into FacebookStandIn.events and the log; the SDK sends them to Facebook.
 */
public class AppEventsLogger {
	AppEventsLogger() {
	}

	public static void activateApp(Context context, String applicationId) {
		record("activateApp " + applicationId);
	}

	public void logEvent(String eventName) {
		record(eventName);
	}

	public void logEvent(String eventName, double valueToSum) {
		record(eventName + " " + valueToSum);
	}

	public void logEvent(String eventName, Bundle parameters) {
		record(eventName + params(parameters));
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		record(eventName + " " + valueToSum + params(parameters));
	}

	private static String params(Bundle parameters) {
		StringBuilder text = new StringBuilder();
		if (parameters != null)
			for (String key : new TreeSet<String>(parameters.keySet()))
				text.append(' ').append(key).append('=').append(parameters.get(key));
		return text.toString();
	}

	private static void record(String event) {
		FacebookStandIn.events.add(event);
		Log.d("AppEventsLogger", event);
	}
}
