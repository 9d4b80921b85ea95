/*
 * Robolectric tests of CircleManager and the Circle helpers around it, driven through
 * CircleActivity against the servers that StandInServers starts. Each test opens the activity and
 * then advances the main looper by hand, so timed steps such as the logo's end only happen when a
 * test idles for LOGO_TIME. Background tasks are forced onto the calling thread, so server round
 * trips finish inside the call that starts them.
 */
package com.rentevo.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;

import com.rentevo.circle.gcm.GcmRegiSender;
import com.rentevo.circle.gcm.GcmUtils;
import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.profile.GvCheckAuth;
import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.view.GvViewController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import server.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class CircleManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<CircleActivity> controller;

	@Before
	public void setUp() throws Exception {
		StandInServers.start();
		// StandInServers keeps this state in statics that outlive a test. Without clearing the
		// devices and the terms change mark, one test's registration would show up in the next
		// test.
		StandInServers.Push.devices.clear();
		StandInServers.Terms.lastChange = 0;
		// the Circle's background tasks run where they are started, so each step ends with them
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	private CircleActivity open() {
		controller = Robolectric.buildActivity(CircleActivity.class).setup();
		// setup() runs create through resume, and idle() runs the posts that are due now. Delayed
		// posts such as the logo's end stay queued, which is why the logo is still visible and
		// nothing has been heard yet.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void startShowsTheLogoThenTheGameStartsAndLaterResumes() {
		CircleActivity activity = open();
		assertEquals(1001, GvProfileData.getGid());
		View logo = GvViewController.shared().getView(GvViewController.GV_LOGO);
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertTrue(activity.heard.isEmpty());

		// Moving the clock by LOGO_TIME fires the delayed end of the logo, and the listener hears
		// "logo end" before "start".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CircleManager.LOGO_TIME));
		assertEquals(View.GONE, logo.getVisibility());
		assertEquals(Arrays.asList("logo end", "start"), activity.heard);

		// Going through the lifecycle again after the game has started adds only "resume", with no
		// second "logo end" or "start", even after another LOGO_TIME.
		controller.pause().stop().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CircleManager.LOGO_TIME));
		assertEquals(Arrays.asList("logo end", "start", "resume"), activity.heard);
	}

	@Test
	public void acceptedPushRegistersWithThePushServerAndUnregisters() {
		// These ids must come back at the push server: the uuid unchanged, and the device id
		// Base64 encoded.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		CircleActivity activity = open();

		// Opening the activity registers in the background, and the server keys the device by the
		// registration id that is stored locally.
		String id = GcmUtils.getRegistrationId(app);
		Map<String, String> device = StandInServers.Push.devices.get(id);
		assertEquals("gcm", device.get("type"));
		assertEquals("9774d56d682e549c", device.get("uuid"));
		assertEquals("358240051111110", new String(Base64.decode(device.get("device_id"), 0)));
		assertEquals("1001", device.get("gid"));
		assertEquals("1", device.get("sale_code"));
		assertEquals("1.0.0", device.get("app_version"));
		assertTrue(GcmUtils.isRegisteredOnServer(app));
		assertEquals(id, activity.gcmId);

		// Unregistering removes the device from the server and clears the local
		// registered-on-server flag.
		GcmRegiSender.sendGcmUnregistration(app, id);
		assertTrue(StandInServers.Push.devices.isEmpty());
		assertFalse(GcmUtils.isRegisteredOnServer(app));
	}

	@Test
	public void refusedPushOrAFailedRegistrationRegistersNothing() {
		// With push refused before the activity opens, neither the start nor an explicit
		// registration with an empty sender id stores an id, reaches the server or calls the
		// listener.
		GvDataManager.shared().setUserAcceptC2dm(app, false);
		CircleActivity activity = open();
		GcmUtils.registerInBackground(app, new String[] { "" });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", GcmUtils.getRegistrationId(app));
		assertTrue(StandInServers.Push.devices.isEmpty());
		assertNull(activity.gcmId);
	}

	@Test
	public void anImageWithoutNinePatchDataIsDrawnAsAPlainBitmap() {
		assertTrue(GvDataManager.shared().getNinePatchDrawable(app, "live_sorry_img") instanceof BitmapDrawable);
	}

	@Test
	public void newsBannerShowsHidesAndReportsItsLink() {
		CircleActivity activity = open();
		CircleManager circle = CircleManager.shared();
		// Showing a banner creates its view under the same id in GvViewController. Clicking that
		// view reports the banner's link through onCircleNewsClickEvent. An id with no banner,
		// such as 1234, gets no view.
		assertFalse(circle.isCircleNewsBannerVisible(2418));
		circle.showCircleNewsBanner(2418);
		assertTrue(circle.isCircleNewsBannerVisible(2418));

		GvViewController.shared().getView(2418).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.heard.contains("news https://news.example/2418"));

		circle.hideCircleNewsBanner(2418);
		assertFalse(circle.isCircleNewsBannerVisible(2418));

		circle.showCircleNewsBanner(1234);
		assertNull(GvViewController.shared().getView(1234));
	}

	@Test
	public void newerTermsAskForConfirmationAgain() {
		SharedPreferences prefs = app.getSharedPreferences(GvDataManager.PREFS_NAME, 0);
		// The stored terms version of 5 matches the server's change mark of 5, so the check keeps
		// both values. Raising the mark to 10 makes the next start clear profiled, reset the
		// version to 0 and mark the user as needing to confirm.
		prefs.edit().putBoolean("profiled", true).putLong("current_auth_version", 5).commit();
		StandInServers.Terms.lastChange = 5;
		new GvCheckAuth().execute(app);
		assertTrue(prefs.getBoolean("profiled", false));
		assertEquals(5, prefs.getLong("current_auth_version", -1));

		StandInServers.Terms.lastChange = 10;
		open();
		assertFalse(prefs.getBoolean("profiled", true));
		assertEquals(0, prefs.getLong("current_auth_version", -1));
		assertEquals(GvProfileData.AUTH_NEED_CONFIRM, prefs.getInt("auth_need_confirm", 0));
	}

	@Test
	public void killProcessRespectsTheDisableOptionAndResultToCloseCloses() {
		CircleActivity activity = open();
		// Only RESULT_TO_CLOSE finishes the activity; a plain RESULT_OK leaves it open.
		CircleManager.shared().activityResult(1, android.app.Activity.RESULT_OK, null);
		assertFalse(activity.isFinishing());
		CircleManager.shared().activityResult(1, CircleStatic.RESULT_TO_CLOSE, null);
		assertTrue(activity.isFinishing());

		// While the settings list OPT_PROCESS_KILL, killProcess does nothing. After
		// GvProfileData.load replaces those settings, the process is killed.
		GvProfileData.setSettings(new CircleJsonData("{\"aDisableOptions\":[\"OPT_PROCESS_KILL\"]}"));
		CircleManager.shared().killProcess();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		GvProfileData.load(app);
		CircleManager.shared().killProcess();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
