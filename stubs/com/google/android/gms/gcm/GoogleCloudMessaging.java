/*
 * Stand-in for Google Play services' GCM client (com.google.android.gms.gcm.GoogleCloudMessaging):
 * register gives a new registration id for the app's sender, getMessageType reads the type of a
 * message that the GCM receiver got.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	/** A new registration id; a sender that is not a project number fails as INVALID_SENDER. */
	public String register(String... senderIds) throws IOException {
		// Works on any thread, where GCM's register refuses the main thread.
		for (String sender : senderIds) {
			if (sender == null || !sender.matches("[0-9]+"))
				throw new IOException("INVALID_SENDER");
		}
		String id = "APA91" + UUID.randomUUID().toString().replace("-", "");
		Log.d("GoogleCloudMessaging", "registered " + id);
		return id;
	}

	/** The type of a received GCM message (a plain message unless it says otherwise); null for other intents. */
	public String getMessageType(Intent intent) {
		if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
			return null;
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
