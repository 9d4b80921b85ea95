/*
 * Stands in for Google Play services: the answer of a service call, delivered to its callback through the main
 * looper, as the service answers.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	/** A null callback hears nothing. */
	public void setResultCallback(final ResultCallback<R> callback) {
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(mResult);
			}
		});
	}
}
