/*
 * Follows a GCM push along its path: a RECEIVE broadcast reaches the receiver, which starts
 * CircleGcmIntentService, and the test then runs that service's onHandleIntent itself because
 * Robolectric only records started services. Depending on the extras and the stored settings, the
 * service shows a toast and a notification, or opens GvPushActivity. The receiver can also drop
 * the push before any service starts.
 */
package com.rentevo.circle.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.notification.GvPushActivity;
import com.rentevo.spiritstones.global.free.CircleGcmIntentService;
import com.rentevo.spiritstones.global.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** GCM delivers a push to the receiver, which starts the push service; the service handles it. */
	private Intent push(String notificationId, String pushType) {
		// gvNotificationId identifies the push. Sending an id that was already seen starts no
		// service, so push returns null.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("sender", "Rentevo").putExtra("msg", "New cards today").putExtra("gvNotificationId", notificationId);
		if (pushType != null)
			push.putExtra("pushtype", pushType);
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null)
			Robolectric.buildService(CircleGcmIntentService.class, started).create().get().onHandleIntent(started);
		return started;
	}

	@Test
	public void aPushShowsAToastAndANotificationThatOpensTheApp() {
		assertEquals(CircleGcmIntentService.class.getName(), push("n1", null).getComponent().getClassName());
		assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("Rentevo New cards today"));

		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// Applying the notification's RemoteViews to a throwaway parent gives real TextViews, so
		// the sender, a two-digit hours:minutes time and the message can be read.
		View content = n.contentView.apply(app, new FrameLayout(app));
		assertEquals("Rentevo", ((TextView) content.findViewById(R.id.noti_sender)).getText().toString());
		assertTrue(((TextView) content.findViewById(R.id.noti_time)).getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals("New cards today", ((TextView) content.findViewById(R.id.noti_message)).getText().toString());
		// Tapping the notification opens the app's launch activity.
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void aRepeatedOrRefusedPushIsDropped() {
		// n1 and n2 each show one toast, and the repeat of n2 starts no service. After push is
		// refused even the new id n3 is dropped, so the count stays at 2.
		push("n1", null);
		push("n2", null);
		assertNull(push("n2", null));
		assertEquals(2, ShadowToast.shownToastCount());

		GvDataManager.shared().setUserAcceptC2dm(app, false);
		assertNull(push("n3", null));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void pushType2OpensThePushActivityWithoutAToast() {
		// A pushtype of "2" sends the message to GvPushActivity instead of showing a toast.
		push("n1", "2");
		assertEquals(0, ShadowToast.shownToastCount());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(GvPushActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("New cards today", opened.getStringExtra("msg"));
	}
}
