/*
 * Stand-in for the Facebook Android SDK (3.x): the player's Facebook session. There is no login
 * screen: signing in opens the session for the account set on FacebookStandIn, or ends as a
 * cancelled login when none is set. State changes reach the callbacks through the main looper.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {
	static Session active;
	/** Callbacks of resumed UiLifecycleHelpers: they follow whichever session is active. */
	static final List<StatusCallback> followers = new ArrayList<StatusCallback>();

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		/** The stand-in has no audience to choose. */
		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		/** The stand-in answers without an activity result. */
		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}

	public static Session getActiveSession() {
		return active;
	}

	/** A new active session that signs in; the account set on FacebookStandIn answers the login. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// allowLoginUI is ignored and no login screen ever shows, where the SDK may show one when
		// it is true.
		final Session session = new Session();
		session.callbacks.add(callback);
		active = session;
		session.setState(SessionState.OPENING, null);
		post(new Runnable() {
			public void run() {
				if (FacebookStandIn.account != null)
					session.setState(SessionState.OPENED, null);
				else
					session.setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Log in attempt aborted."));
			}
		});
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	/** Grants what the account allows of the request. */
	public void requestNewPublishPermissions(final NewPermissionsRequest request) {
		// No check that the session is open; the SDK throws UnsupportedOperationException for a
		// permission request on a session that is not.
		post(new Runnable() {
			public void run() {
				for (String permission : request.permissions)
					if (FacebookStandIn.allowed.contains(permission) && !permissions.contains(permission))
						permissions.add(permission);
				setState(SessionState.OPENED_TOKEN_UPDATED, null);
			}
		});
	}

	/** A session that is already closed stays as it is. */
	public void closeAndClearTokenInformation() {
		permissions.clear();
		if (!state.isClosed())
			setState(SessionState.CLOSED, null);
	}

	private void setState(final SessionState newState, final Exception exception) {
		state = newState;
		List<StatusCallback> told = new ArrayList<StatusCallback>(callbacks);
		if (this == active)
			told.addAll(followers);
		for (final StatusCallback callback : told)
			post(new Runnable() {
				public void run() {
					callback.call(Session.this, newState, exception);
				}
			});
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", permissions:" + permissions + "}";
	}
}
