/*
 * Stand-in for the Facebook Android SDK (3.x): keeps an activity's session across its lifecycle.
 * On create it makes a session active when none is; while the activity is resumed its callback
 * hears the active session's state changes.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.active == null)
			Session.active = new Session();
	}

	public void onResume() {
		if (callback != null && !Session.followers.contains(callback))
			Session.followers.add(callback);
	}

	public void onPause() {
		Session.followers.remove(callback);
	}

	public void onDestroy() {
		Session.followers.remove(callback);
	}

	/** The stand-in signs in and grants permissions without a screen, so no result comes back. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The active session lives as long as the process: nothing to save. */
	public void onSaveInstanceState(Bundle outState) {
	}

	public AppEventsLogger getAppEventsLogger() {
		return new AppEventsLogger();
	}
}
