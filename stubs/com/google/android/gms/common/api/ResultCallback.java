/*
 * Stands in for Google Play services: hears the result of a PendingResult.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
