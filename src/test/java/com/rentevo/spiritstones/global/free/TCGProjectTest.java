package com.rentevo.spiritstones.global.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.FacebookStandIn;
import com.flurry.android.FlurryAgent;
import com.rensabex.JNIReceive;
import com.rensabex.NativeGame;
import com.rentevo.alarm.AlarmDataManager;
import com.rentevo.circle.CircleManager;
import com.rentevo.circle.manager.GvMessageManager;
import com.rentevo.circle.news.GvNews;
import com.rentevo.circle.view.GvViewController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class TCGProjectTest {
	private ActivityController<TCGProject> controller;
	private TCGProject tp;

	@Before
	public void start() throws Exception {
		StandInServers.start();
		// Runs AsyncTask work inline on the calling thread, so its results are ready after idle()
		// without waiting on a pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FacebookStandIn.reset();
		// FacebookStandIn.reset() has just set the account to null, which would cancel any login,
		// so a signed-in account with id 7 is set here.
		FacebookStandIn.account = new JSONObject("{\"id\":\"7\",\"name\":\"Kim\"}");
		// The like page id is a static on TCGProject that outlives one activity; clearing it makes
		// resume look the page up again.
		TCGProject.LikeUrlId = null;
		// The NativeGame and FlurryAgent logs are static lists, so entries left from an earlier
		// test would otherwise satisfy the contains checks.
		NativeGame.calls.clear();
		FlurryAgent.events.clear();
		controller = Robolectric.buildActivity(TCGProject.class).setup();
		tp = controller.get();
		idle();
	}

	@After
	public void end() {
		// Skips teardown if the activity is already destroyed, so the controller goes through
		// destroy only once.
		if (!tp.isDestroyed())
			controller.pause().stop().destroy();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> alarmActions() {
		List<String> actions = new ArrayList<String>();
		// Reads each alarm's PendingIntent back through its shadow to get the intent action, in
		// the order the shadow alarm manager lists the alarms.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) tp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
		return actions;
	}

	@Test
	public void startTellsTheGameAndBringsUpItsParts() {
		assertTrue(NativeGame.calls.contains("nativeIsLowMemory(false)"));
		assertTrue(FlurryAgent.events.contains("APPLICATION {VERSION=1.0.0}"));
		assertNotNull(GvViewController.shared().getView(GvViewController.GV_LOGO));
		assertNotNull(com.facebook.Session.getActiveSession());
		assertTrue(tp.m_gameServiceManager.isLogin());
		// After start-up exactly one alarm, alarm2PM, is pending.
		assertEquals(java.util.Arrays.asList("alarm2PM"), alarmActions());

		NativeGame.calls.clear();
		// Losing focus sends nothing to the game; regaining it sends nativeOnResume() and nothing
		// else.
		tp.onWindowFocusChanged(false);
		assertTrue(NativeGame.calls.isEmpty());
		tp.onWindowFocusChanged(true);
		assertEquals("[nativeOnResume()]", NativeGame.calls.toString());
	}

	@Test
	public void stopQueuesTheGameTimersAndStartStopsThemAgain() {
		NativeGame.staminaTime = 600;
		NativeGame.hellbossTime = 1800;
		// The finally resets these statics even if stop throws, so later tests start with both at
		// zero.
		try {
			controller.pause().stop();
		} finally {
			NativeGame.staminaTime = NativeGame.hellbossTime = 0;
		}
		// Stop puts the stamina timer on the alarm manager, while the world boss timer becomes the
		// single entry in AlarmDataManager's queue.
		assertTrue(alarmActions().contains("STAMINA"));
		AlarmDataManager queue = AlarmDataManager.getInstance(tp);
		assertEquals(1, queue.m_jsonArray.length());
		assertTrue(queue.m_jsonArray.toString().contains("WORLDBOSS"));

		// Starting again cancels both, which leaves only alarm2PM and an empty queue.
		controller.start();
		assertEquals(java.util.Arrays.asList("alarm2PM"), alarmActions());
		assertEquals(0, queue.m_jsonArray.length());
	}

	@Test
	public void resumeTellsThePermissionAndWithAnOpenSessionTheLike() throws Exception {
		FacebookStandIn.graph.put("PlaySpiritStones", new JSONObject("{\"id\":\"55\"}"));
		FacebookStandIn.graph.put("me/likes", new JSONObject("{\"data\":[{\"id\":\"55\"}]}"));
		NativeGame.calls.clear();
		controller.pause().resume();
		// Without an open session, resume only reports that the permission is missing.
		assertEquals("[nativeFacebookPermissionReceive(false)]", NativeGame.calls.toString());

		JNIReceive.facebookConnect();
		idle();
		controller.pause().resume(); // learns the page's id
		idle();
		controller.pause().resume();
		// Polls up to 250 times at 20 ms, about five seconds, before the final assertion gives up.
		for (int i = 0; i < 250 && !NativeGame.calls.contains("nativeIsFacebookLikeReceive(true)"); i++)
			Thread.sleep(20); // the like check runs on its own thread
		assertTrue(NativeGame.calls.contains("nativeIsFacebookLikeReceive(true)"));
	}

	@Test
	public void finishClosesOpenBannersFirstThenAsksAndExitsAfterItsDelay() {
		// Each ndkFinish closes one open banner, 2418 (opened first) before 2419, and no exit
		// dialog appears while a banner was open.
		CircleManager.shared().showCircleNewsBanner(2418);
		CircleManager.shared().showCircleNewsBanner(2419);
		JNIReceive.ndkFinish();
		assertFalse(GvNews.isNewsBannerVisible(2418));
		assertTrue(GvNews.isNewsBannerVisible(2419));
		JNIReceive.ndkFinish();
		assertFalse(GvNews.isNewsBannerVisible(2419));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no banner left, ndkFinish asks to exit; CANCEL closes the dialog and starts
		// nothing.
		JNIReceive.ndkFinish();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GAME_TITLE", shadowOf(dialog).getTitle().toString());
		assertEquals("GAME_OVER", shadowOf(dialog).getMessage().toString());
		assertEquals("CANCEL", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(tp).getNextStartedActivity());

		// OK starts the home screen at once but finishes the activity only after 20 seconds: it is
		// not finishing at 19 s and is finishing at 20 s.
		JNIReceive.ndkFinish();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent home = shadowOf(tp).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertFalse(tp.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(tp.isFinishing());
	}

	@Test
	public void gameStartRegistersTheHiddenOfferButtonAndTheGcmIdReachesTheGame() {
		// Waits out the logo time so that the game start has run; view 1 is then registered
		// invisible but with a click handler.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CircleManager.LOGO_TIME));
		View offer = GvViewController.shared().getView(1);
		assertEquals(View.INVISIBLE, offer.getVisibility());
		assertTrue(offer.hasOnClickListeners());

		// A GCM registration id sent as a message reaches the game as nativeConfirmGCM(reg-1) once
		// the looper has run.
		GvMessageManager.shared().sendMessage(GvMessageManager.MSG_REPORT_GCM_REGISTERED, "reg-1", 0, 0);
		idle();
		assertTrue(NativeGame.calls.contains("nativeConfirmGCM(reg-1)"));
	}
}
