/*
 * Wraps one GoogleApiClient that setup builds, so setup must run before onStart, onStop,
 * beginUserInitiatedSignIn, signOut or reconnectClient, which use mClient directly. Connection
 * results come back to this object through onConnected and onConnectionFailed. A failure that has
 * a resolution launches a screen with RC_RESOLVE and keeps the ConnectionResult until
 * onActivityResult either reconnects or gives up. A signed-out flag in private preferences lasts
 * across restarts: signOut and a declined resolution set it, a successful connection clears it,
 * and onStart does not connect while it is set. Each outcome reaches the listener through
 * notifyListener.
 */
package com.prinedex.modulepackage.gameservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.rentevo.common.EFLog;

/**
 * Signs the player in to Google Play games for GameServiceManager through GoogleApiClient: it connects on start
 * unless the player signed out, resolves a failed connection through the activity result, and signs out.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	static final String TAG = "GameHelper";
	/** Request code of the screen that resolves a failed connection. */
	static final int RC_RESOLVE = 9001;
	/**
	 * Preferences file and key that hold the signed-out flag; prefs() reads them from whichever
	 * activity is current.
	 */
	private static final String PREFS = "GameHelper";
	private static final String KEY_SIGNED_OUT = "signedOut";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** Why the sign-in failed: the connection's error code. */
	public static class SignInFailureReason {
		final int mServiceErrorCode;

		SignInFailureReason(int serviceErrorCode) {
			mServiceErrorCode = serviceErrorCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode " + mServiceErrorCode + ")";
		}
	}

	Activity mActivity;
	/**
	 * A bit set of clients; setup checks only the GameServiceManager.CLIENT_GAMES bit, and adds
	 * Games.API when it is set.
	 */
	final int mRequestedClients;
	boolean mDebugLog = false;
	GameHelperListener mListener;
	GoogleApiClient mClient;
	/** The failed connection whose resolution is on screen. */
	ConnectionResult mConnectionResult;
	/**
	 * Set only by giveUp and cleared only by onConnected, so a failure stays reported through
	 * later connect attempts until one of them succeeds.
	 */
	SignInFailureReason mSignInFailureReason;

	public GameHelper(Activity activity, int clients) {
		mActivity = activity;
		mRequestedClients = clients;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & GameServiceManager.CLIENT_GAMES) != 0)
			builder.addApi(Games.API);
		mClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public void onStart(Activity activity) {
		// The newest activity replaces the old one, so the preferences and any resolution screen
		// use the activity now on screen.
		mActivity = activity;
		if (prefs().getBoolean(KEY_SIGNED_OUT, false)) {
			debugLog("onStart: signed out, no sign-in until the player asks");
			return;
		}
		debugLog("onStart: connecting");
		mClient.connect();
	}

	public void onStop() {
		mClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		// Results with another request code, or with no resolution pending, are ignored, so the
		// host can forward every activity result here.
		if (requestCode != RC_RESOLVE || mConnectionResult == null)
			return;
		debugLog("onActivityResult: resolution answered " + responseCode);
		if (responseCode == Activity.RESULT_OK) {
			// Cleared before reconnecting, so a second answer for the same request is ignored.
			mConnectionResult = null;
			mClient.connect();
		} else {
			// The player declined: the next start does not ask again by itself.
			setSignedOut(true);
			giveUp(mConnectionResult);
		}
	}

	public boolean isSignedIn() {
		return mClient != null && mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		// Already connected: success is reported at once and the client does not reconnect.
		// Otherwise this connects even when the signed-out flag is set, and onConnected clears the
		// flag.
		if (mClient.isConnected()) {
			notifyListener(true);
			return;
		}
		debugLog("beginUserInitiatedSignIn: connecting");
		mClient.connect();
	}

	public void signOut() {
		debugLog("signOut");
		// The flag is written before disconnecting. signOut itself does not notify the listener.
		setSignedOut(true);
		mClient.disconnect();
	}

	public Dialog makeSimpleDialog(String text) {
		return makeSimpleDialog(null, text);
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	/** The multiplayer invitation that came with the sign-in: none, as no multiplayer API is asked for. */
	public String getInvitationId() {
		return null;
	}

	public void reconnectClient() {
		// The outcome of the new connection arrives again through onConnected or
		// onConnectionFailed.
		mClient.disconnect();
		mClient.connect();
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected: signed in");
		mSignInFailureReason = null;
		setSignedOut(false);
		notifyListener(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed: " + result.getErrorCode());
		if (!result.hasResolution()) {
			giveUp(result);
			return;
		}
		// Stored before the launch so that onActivityResult accepts the answer for RC_RESOLVE.
		mConnectionResult = result;
		try {
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} catch (IntentSender.SendIntentException e) {
			giveUp(result);
		}
	}

	private void giveUp(ConnectionResult result) {
		mConnectionResult = null;
		mSignInFailureReason = new SignInFailureReason(result.getErrorCode());
		debugLog("giveUp: " + mSignInFailureReason);
		notifyListener(false);
	}

	private void notifyListener(boolean success) {
		// Before setup there is no listener, and outcomes are dropped.
		if (mListener == null)
			return;
		if (success)
			mListener.onSignInSucceeded();
		else
			mListener.onSignInFailed();
	}

	private SharedPreferences prefs() {
		return mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void setSignedOut(boolean signedOut) {
		// apply writes to disk in the background, but later prefs() reads in this process already
		// see the new value.
		prefs().edit().putBoolean(KEY_SIGNED_OUT, signedOut).apply();
	}

	private void debugLog(String msg) {
		if (mDebugLog)
			EFLog.d(TAG, msg);
	}
}
