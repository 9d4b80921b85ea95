/*
 * Stands in for Google Play services: the client that connects the app to the service. It connects as the local
 * player and answers through the main looper, not inside the call, as the service does. A test's own call
 * (refuseNextConnect) makes the next connection fail with a sign-in screen that resolves it.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {
	/**
	 * The SDK's onConnectionSuspended is left out; a connection never suspends here.
	 */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context mContext;
		private final ConnectionCallbacks mCallbacks;
		private final OnConnectionFailedListener mFailedListener;
		private final Set<Api> mApis = new HashSet<Api>();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			mContext = context;
			mCallbacks = callbacks;
			mFailedListener = failedListener;
		}

		public Builder addApi(Api api) {
			mApis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			// A client with no API builds here, where Play services throws.
			return new GoogleApiClient(this);
		}
	}

	private static boolean sRefuseNext;

	/** The next connection, of any client, fails as SIGN_IN_REQUIRED with a resolution. */
	public static void refuseNextConnect() {
		sRefuseNext = true;
	}

	private final Builder mBuilder;
	private boolean mConnecting;
	private boolean mConnected;

	private GoogleApiClient(Builder builder) {
		mBuilder = builder;
	}

	public void connect() {
		if (mConnected || mConnecting)
			return;
		mConnecting = true;
		final boolean refused = sRefuseNext;
		sRefuseNext = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!mConnecting)
					return; // disconnected meanwhile
				mConnecting = false;
				if (refused) {
					Intent signIn = new Intent("com.google.android.gms.games.SIGN_IN");
					PendingIntent resolution = PendingIntent.getActivity(mBuilder.mContext, 0, signIn, 0);
					mBuilder.mFailedListener.onConnectionFailed(
							new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
				} else {
					mConnected = true;
					mBuilder.mCallbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	/** Whether the client is connected and was built with this API. */
	public boolean hasConnectedApi(Api api) {
		return mConnected && mBuilder.mApis.contains(api);
	}
}
