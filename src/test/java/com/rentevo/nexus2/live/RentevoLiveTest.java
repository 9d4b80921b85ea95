/*
 * Tests RentevoLive's button and login against a CircleActivity opened in setUp. The live button
 * is a view that GvViewController holds under LIVE_BUTTON, and showing and hiding switch it
 * between VISIBLE and INVISIBLE. Touching the button, or calling requestLogin, opens the login as
 * a GvRichDialog. isLogined reads the logined flag from RentevoLive's preferences.
 */
package com.rentevo.nexus2.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.rentevo.circle.CircleActivity;
import com.rentevo.circle.view.GvRichDialog;
import com.rentevo.circle.view.GvViewController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class RentevoLiveTest {
	private ActivityController<CircleActivity> controller;

	@Before
	public void setUp() throws Exception {
		StandInServers.start();
		controller = Robolectric.buildActivity(CircleActivity.class).setup();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private Dialog shownDialog() {
		// Idling first lets any show that was posted to the main looper run before the latest
		// dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GvRichDialog && dialog.isShowing());
		return dialog;
	}

	@Test
	public void theLiveButtonShowsHidesAndItsTouchOpensTheLogin() {
		RentevoLive.shared().showLiveButton();
		View button = GvViewController.shared().getView(RentevoLive.LIVE_BUTTON);
		assertEquals(View.VISIBLE, button.getVisibility());
		RentevoLive.shared().hideLiveButton();
		assertEquals(View.INVISIBLE, button.getVisibility());
		RentevoLive.shared().showLiveButton();
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		shownDialog();
	}

	@Test
	public void requestLoginOpensTheLoginAndIsLoginedTellsTheStoredState() {
		// The earlier dialog is kept so the check below proves that a new dialog opened, rather
		// than an older one still showing.
		Dialog before = ShadowDialog.getLatestDialog();
		RentevoLive.shared().requestLogin(null);
		assertNotSame(before, shownDialog());

		assertFalse(RentevoLive.shared().isLogined());
		// isLogined follows the stored preference, so writing the flag directly changes its answer
		// at once.
		controller.get().getSharedPreferences(RentevoLive.PREFS_NAME, 0).edit().putBoolean("logined", true).commit();
		assertTrue(RentevoLive.shared().isLogined());
	}
}
