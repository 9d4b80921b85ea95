/*
 * Tests GvPushActivity, the screen that shows a pushed message, built directly from an intent with
 * sender, msg, callback and popup_time extras. The left button opens the callback as a VIEW
 * intent, or the app's launch activity when there is no callback, and then closes the screen. The
 * right and top close buttons close it, and a popup_time in seconds closes it by itself once that
 * much looper time has passed.
 */
package com.rentevo.circle.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rentevo.spiritstones.global.free.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GvPushActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private GvPushActivity open(String callback, String popupTime) {
		Intent push = new Intent(app, GvPushActivity.class).putExtra("sender", "Rentevo").putExtra("msg", "New cards today")
				.putExtra("callback", callback).putExtra("popup_time", popupTime);
		// setup() runs through resume, so the views exist and any popup timer is posted before the
		// test touches the screen.
		return Robolectric.buildActivity(GvPushActivity.class, push).setup().get();
	}

	@Test
	public void showsThePushAndTheLeftButtonOpensTheCallback() {
		// The title and the content come from the sender and msg extras.
		GvPushActivity activity = open("https://news.example/2418", null);
		assertEquals("Rentevo", ((TextView) activity.findViewById(R.id.message_title)).getText().toString());
		assertEquals("New cards today", ((TextView) activity.findViewById(R.id.message_content)).getText().toString());

		activity.findViewById(R.id.message_btn_left).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://news.example/2418", opened.getDataString());
		assertTrue(activity.isFinishing());

		open(null, null).findViewById(R.id.message_btn_left).performClick();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void theRightAndCloseButtonsAndThePopupTimeCloseIt() {
		GvPushActivity activity = open(null, null);
		activity.findViewById(R.id.message_btn_right).performClick();
		assertTrue(activity.isFinishing());

		activity = open(null, null);
		activity.findViewById(R.id.close_btn_top).performClick();
		assertTrue(activity.isFinishing());

		// With popup_time "3" the screen is still open after 2 seconds and is finishing after 3.
		activity = open(null, "3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());

		// a timed push closed by hand: its timer leaves the next push (with no popup time) open and closable
		open(null, "3").findViewById(R.id.message_btn_right).performClick();
		activity = open(null, "");
		// Three seconds covers the earlier push's popup_time, so a leftover timer from that push
		// would already have closed this screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.close_btn_top).performClick();
		assertTrue(activity.isFinishing());
	}
}
