package com.rentevo.spiritstones.global.free;

import android.content.Context;
import android.content.Intent;

import com.rentevo.circle.gcm.GcmBaseIntentService;
import com.rentevo.circle.notification.GvPushActivity;
import com.rentevo.circle.utils.GvUtils;

/**
 * The push service that GcmBroadcastReceiver starts by name (<package>.CircleGcmIntentService):
 * a push of pushtype 2 opens GvPushActivity with its extras, any other posts a notification.
 */
public class CircleGcmIntentService extends GcmBaseIntentService {
	@Override
	protected void onMessage(Context context, Intent intent) {
		// Compared as a string, so a push without pushtype posts a notification.
		if ("2".equals(intent.getStringExtra("pushtype"))) {
			Intent popup = new Intent(context, GvPushActivity.class);
			popup.putExtras(intent.getExtras());
			// A service has no task of its own, so the activity must start in a new one.
			popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(popup);
		} else {
			generateNotification(context, intent);
		}
	}

	@Override
	protected void onError(String errorId) {
		GvUtils.log(TAG, "GCM error: " + errorId);
	}
}
