/*
 * Stand-in for Partytrack's install referrer receiver: it logs the broadcasts it is handed.
 */
package it.partytrack.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Partytrack", "onReceive " + intent.getAction());
	}
}
