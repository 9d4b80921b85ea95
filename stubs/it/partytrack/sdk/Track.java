/*
 * Stand-in for the Partytrack SDK: start and payments are logged; payments are kept in
 * "payments" as "item price currency count".
 */
package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Track {
	public static final List<String> payments = Collections.synchronizedList(new ArrayList<String>());

	public static void setDebugMode(boolean debug) {
		Log.d("Partytrack", "setDebugMode " + debug);
	}

	public static void start(Context context, int appId, String appKey) {
		Log.d("Partytrack", "start " + appId);
	}

	public static void payment(String item, float price, String currency, int count) {
		String payment = item + " " + price + " " + currency + " " + count;
		payments.add(payment);
		Log.d("Partytrack", "payment " + payment);
	}
}
