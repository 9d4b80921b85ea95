/*
 * Tests RentevoGift through GiftActivity, which connects to the gift server once the Circle starts
 * the game. setUp resets the Cpi switches, forces background tasks onto the calling thread and
 * idles for LOGO_TIME so that connect has run. connect stores the server's enable flag and
 * duration in preferences and in GiftData. requestRentevoGift hands the gift to onGetGift as JSON,
 * or an error to onGetGiftFailed, and with confirm type 0 it also reports the result back to the
 * server.
 */
package com.rentevo.nexus2.cpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.rentevo.circle.CircleManager;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.circle.view.GvViewController;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServers;
import server.StandInServers.Cpi;

@RunWith(RobolectricTestRunner.class)
public class RentevoGiftTest {
	private ActivityController<GiftActivity> controller;
	private GiftActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInServers.start();
		Cpi.enabled = true;
		Cpi.duration = 3600;
		Cpi.gems = 0;
		Cpi.confirms.clear();
		// Cleared so the test can tell that the connect in setUp is what turned the offerwall on.
		GiftData.isOfferwallEnabled = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(GiftActivity.class).setup();
		activity = controller.get();
		// the game starts (and connects) when the Circle's logo ends
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CircleManager.LOGO_TIME));
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private void requestGift() {
		RentevoGift.requestRentevoGift();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void connectFollowsTheServerAndKeepsItAnUnreadableAnswerLeavesTheOfferwallOff() {
		SharedPreferences prefs = activity.getSharedPreferences(RentevoGift.PREFS_NAME, 0);
		assertTrue(GiftData.isOfferwallEnabled);
		assertTrue(prefs.getBoolean("enable", false));
		assertEquals(3600, prefs.getInt("duration", 0));

		// without a gift id the server answers "ERROR"
		RentevoGift.connect(activity, null, 1001, 1, 0);
		// An answer that cannot be read turns the offerwall off and overwrites the stored flag and
		// duration with false and 0.
		assertFalse(GiftData.isOfferwallEnabled);
		assertFalse(prefs.getBoolean("enable", true));
		assertEquals(0, prefs.getInt("duration", -1));
	}

	@Test
	public void theGiftIsHeardAsJsonAndAFailedRequestAsFailed() throws Exception {
		Cpi.gems = 5;
		requestGift();
		assertEquals(Arrays.asList("{\"gem\":5}"), activity.gifts);

		// With the Cpi server stopped the request fails; both this failure and the non-JSON answer
		// below reach onGetGiftFailed as "ERROR".
		Cpi.stop();
		requestGift();
		// The server is restarted so the connect that follows gets an answer.
		StandInServers.start();
		// an answer that is not JSON: the server's "ERROR" to a request without a gift id
		RentevoGift.connect(activity, null, 1001, 1, 0);
		requestGift();
		assertEquals(Arrays.asList("{\"gem\":5}", "failed ERROR", "failed ERROR"), activity.gifts);
	}

	@Test
	public void theResultReportReachesTheServerOnlyWithConfirmType0() throws Exception {
		requestGift();
		// GiftActivity sets confirm type 1, which sends no report.
		assertEquals(Collections.emptyList(), Cpi.confirms);

		RentevoGift.setConfirmType(0);
		Cpi.gems = 3;
		requestGift();
		assertEquals(1, Cpi.confirms.size());
		assertEquals(3, Cpi.confirms.get(0).getJSONObject("gift").getInt("gem"));
		// The report carries the gift and the device's UUID taken from GvUtils.
		assertEquals(GvUtils.getUUID(activity), Cpi.confirms.get(0).getString("uuid"));
	}

	@Test
	public void touchingTheOfferwallButtonOpensTheOfferwallPage() throws Exception {
		GvViewController.shared().getView(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String url = intent.getDataString();
		assertTrue(url.startsWith(GiftNet.CPI_OFFER_REQUEST_URL));
		// The offerwall page is fetched from the server to check that it names this device's UUID.
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page.contains("Offers for " + GvUtils.getUUID(activity)));
	}
}
