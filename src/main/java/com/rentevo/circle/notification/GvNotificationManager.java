/*
 * Keeps one lazily made instance. showNotification wraps the target intent in a PendingIntent and
 * posts a notification that shows the given custom view, uses the drawable named
 * ic_stat_notify_msg as its small icon, and is removed when touched.
 */
package com.rentevo.circle.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.rentevo.circle.gcm.GcmBaseIntentService;
import com.rentevo.circle.utils.GvUtils;

/**
 * Posts the Circle's push notifications.
 */
public class GvNotificationManager {
	private static GvNotificationManager _instance;

	public static GvNotificationManager shared() {
		if (_instance == null) {
			_instance = new GvNotificationManager();
		}
		return _instance;
	}

	/** Posts a notification showing the content that opens the target when touched. */
	public void showNotification(Context _context, Intent _targetIntent, RemoteViews _contentView) {
		// With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused and its
		// extras are replaced with those of the newest target.
		PendingIntent pending = PendingIntent.getActivity(_context, 0, _targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(_context)
				.setSmallIcon(GvUtils.getResourceId(_context, "ic_stat_notify_msg", "drawable", _context.getPackageName()))
				.setContent(_contentView)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is fixed, so a new notification replaces one still shown instead of being added
		// next to it.
		nm.notify(GcmBaseIntentService.NOTIFICATION_ID, notification);
	}
}
