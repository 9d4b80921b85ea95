/*
 * Robolectric tests of the static JNIReceive entry points, run against a TCGProject activity. What
 * is sent back to the game is read as call strings from NativeGame.calls. start() starts the
 * servers and makes paused AsyncTasks run inline. It also resets FacebookStandIn with a signed-in
 * account, sets up the activity and clears the calls made during startup. end() tears the activity
 * down so the next test begins fresh. Answers delivered on the main looper are awaited with
 * idle(), and those coming from other threads are polled with waitFor.
 */
package com.rensabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.FacebookStandIn;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.games.achievement.Achievement;
import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.circle.view.GvViewController;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.spiritstones.global.free.R;
import com.rentevo.spiritstones.global.free.RentevoFreeGem;
import com.rentevo.spiritstones.global.free.TCGProject;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StandInServers;
import server.StandInServers.Cpi;

@RunWith(RobolectricTestRunner.class)
public class JNIReceiveTest {
	private ActivityController<TCGProject> controller;
	private TCGProject tp;

	@Before
	public void start() throws Exception {
		StandInServers.start();
		// With this executor, a task runs on the thread that executes it instead of waiting for
		// the paused background executor, so a single idle() can deliver its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FacebookStandIn.reset();
		FacebookStandIn.account = new JSONObject("{\"id\":\"7\",\"name\":\"Kim\"}");
		controller = Robolectric.buildActivity(TCGProject.class).setup();
		tp = controller.get();
		idle();
		// Startup sends its own calls to the game. Clearing them keeps told() from matching a call
		// made before the test ran.
		NativeGame.calls.clear();
	}

	@After
	public void end() {
		controller.pause().stop().destroy();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds: the game's calls come from its own threads. */
	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Checks once before any sleep, then polls up to 250 times at 20 ms (about five seconds),
		// draining the main looper each round. If the condition never holds, the assertion fails
		// the test.
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 250 && !met; i++) {
			Thread.sleep(20);
			idle();
			met = condition.getAsBoolean();
		}
		assertTrue(met);
	}

	/**
	 * Matches a whole call as NativeGame records it, name with arguments, e.g.
	 * "nativeFreeGemEnd(5)".
	 */
	private boolean told(String call) {
		return NativeGame.calls.contains(call);
	}

	@Test
	public void facebookConnectTellsThePlayerAndACancelledLoginTellsMinusOne() {
		// A connect tells the game the account's id and name. After a logout, with no account, the
		// failed login is told as an empty id and -1.
		JNIReceive.facebookConnect();
		idle();
		assertTrue(told("nativeFacebookConnectReceive(7, Kim)"));
		assertTrue(JNIReceive.isFacebookConnect());

		JNIReceive.facebookLogout();
		assertFalse(JNIReceive.isFacebookConnect());
		FacebookStandIn.account = null;
		JNIReceive.facebookConnect();
		idle();
		assertTrue(told("nativeFacebookConnectReceive(, -1)"));
	}

	@Test
	public void facebookPermissionReconnectsAClosedSessionAndAsksAnOpenOne() {
		// Both permissions are granted. The first check returns false while it reconnects the
		// closed session, which tells the game the player. The second check returns false while it
		// asks the open session. Once the looper drains, the third check returns true.
		FacebookStandIn.allowed.addAll(java.util.Arrays.asList("publish_actions", "create_note"));
		assertFalse(JNIReceive.isFacebookPermission());
		idle();
		assertTrue(told("nativeFacebookConnectReceive(7, Kim)"));

		assertFalse(JNIReceive.isFacebookPermission());
		idle();
		assertTrue(JNIReceive.isFacebookPermission());
	}

	@Test
	public void facebookFeedAndTheFeedTimerPostAndTellTheResult() throws Exception {
		// A feed before any connect is reported to the game as false.
		JNIReceive.facebookFeed("msg", "Spirit", "cap", "desc", "http://link", "http://pic");
		idle();
		assertTrue(told("nativeFacebookFeedReceive(false)"));

		JNIReceive.facebookConnect();
		idle();
		// After a connect, the feed timer posts from another thread, hence waitFor. The post's
		// name and picture are read back from the graph under me/feed.
		JNIReceive.m_staticJNIReceive.startFeedTimer();
		waitFor(() -> told("nativeFacebookFeedReceive(true)"));
		JSONObject post = FacebookStandIn.graph.get("me/feed").getJSONArray("data").getJSONObject(0);
		assertEquals("Spirit", post.getString("name"));
		assertEquals("http://pic", post.getString("picture"));
	}

	@Test
	public void facebookRequestTellsEachRecipientAndAppEventsAreLogged() throws Exception {
		// Two friends are in the graph. After the request dialog's positive button is clicked,
		// each friend's id is told to the game as a separate call.
		FacebookStandIn.graph.put("me/friends", new JSONObject("{\"data\":[{\"id\":\"8\"},{\"id\":\"9\"}]}"));
		JNIReceive.facebookConnect();
		idle();
		JNIReceive.facebookRequest("come");
		idle();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		idle();
		assertTrue(told("nativeFacebookRequestReceive(8)"));
		assertTrue(told("nativeFacebookRequestReceive(9)"));

		// Both are logged as app events, the level going into the event's fb_level parameter.
		JNIReceive.tutoComplete();
		JNIReceive.levelUp(3);
		assertTrue(FacebookStandIn.events.contains("fb_mobile_tutorial_completion"));
		assertTrue(FacebookStandIn.events.contains("fb_mobile_level_achieved fb_level=3"));
	}

	@Test
	public void playGamesSignInIsStoredAndAchievementsAreSyncedOnlyWhenSignedIn() throws Exception {
		// Signed out, the counts (15 entries of 40) are set. The sleep and idle give any work on
		// another thread time to land before the check after sign-in.
		tp.m_gameServiceManager.logout();
		int[] counts = new int[15];
		java.util.Arrays.fill(counts, 40);
		JNIReceive.setAchievement(counts);
		Thread.sleep(300);
		idle();

		JNIReceive.loginPGS();
		// loginPGS stores the sign-in as gameServiceLogin in Cocos2dxPrefsFile; the test polls
		// because that happens off the test thread.
		waitFor(() -> tp.getSharedPreferences("Cocos2dxPrefsFile", 0).getBoolean("gameServiceLogin", false));
		// DefeatBalrogonce is not loaded yet, so the counts set while signed out were not kept.
		assertFalse(loaded().containsKey(tp.getString(R.string.DefeatBalrogonce)));

		// showAchievement syncs the same counts and opens the achievements screen. With every
		// count at 40, the step achievements read 40, and DefeatBalrogonce and
		// DefeatAndroidSaraonce are unlocked.
		JNIReceive.showAchievement(counts);
		waitFor(() -> shadowOf(tp).getNextStartedActivityForResult() != null);
		Map<String, Achievement> kept = loaded();
		assertEquals(40, kept.get(tp.getString(R.string.EnterHellBoss200Times)).getCurrentSteps());
		assertEquals(40, kept.get(tp.getString(R.string.ClearDevilsCastle10TimesonExpertMode)).getCurrentSteps());
		assertEquals(Achievement.STATE_UNLOCKED, kept.get(tp.getString(R.string.DefeatBalrogonce)).getState());
		assertEquals(Achievement.STATE_UNLOCKED, kept.get(tp.getString(R.string.DefeatAndroidSaraonce)).getState());
	}

	/**
	 * Collects the loaded achievements by id. The idle delivers the load callback before the map
	 * is returned; read before that, the map would be empty.
	 */
	private Map<String, Achievement> loaded() {
		final Map<String, Achievement> kept = new HashMap<String, Achievement>();
		tp.m_gameServiceManager.getLoadAchievement(result -> {
			for (int i = 0; i < result.getAchievements().getCount(); i++)
				kept.put(result.getAchievements().get(i).getAchievementId(), result.getAchievements().get(i));
		});
		idle();
		return kept;
	}

	@Test
	public void deviceCallsCopyOpenAndAnswer() {
		// The copied text must be the first item of the primary clip.
		JNIReceive.copyClipboard("CODE-1");
		ClipboardManager clipboard = (ClipboardManager) tp.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		JNIReceive.showWeb("www.example.com");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("http://www.example.com", shadowOf(tp).getNextStartedActivity().getDataString());
		JNIReceive.showMarketReview();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Intent.ACTION_VIEW, shadowOf(tp).getNextStartedActivity().getAction());

		// The UUID must equal GvUtils.getUUID for this activity, and the country code must equal
		// the default locale's.
		assertEquals("1.0.0", JNIReceive.getVersion());
		assertEquals(GvUtils.getUUID(tp), JNIReceive.getUUID());
		assertEquals(Locale.getDefault().getCountry(), JNIReceive.getCountryCode());

		// A value set through Cocos2dxHelper goes into Cocos2dxPrefsFile, and userDefaultRemove
		// must leave that file with no entries.
		Cocos2dxHelper.setStringForKey("receipt", "r");
		JNIReceive.userDefaultRemove();
		assertTrue(tp.getSharedPreferences("Cocos2dxPrefsFile", 0).getAll().isEmpty());

		// Each choice is read back from GvDataManager's push acceptance for this context.
		JNIReceive.setPushAccept(false);
		assertFalse(GvDataManager.shared().isUserAcceptC2dm(tp));
		JNIReceive.setPushAccept(true);
		assertTrue(GvDataManager.shared().isUserAcceptC2dm(tp));
	}

	@Test
	public void editBoxOpensWithTheTextAndTheConfirmedTextReachesTheGame() {
		// The edit box opens with the given text. After the text is changed and the positive
		// button clicked, the game is told the new text, not the first one, and the dialog is
		// closed.
		JNIReceive.showEditbox("Kim");
		idle();
		assertEquals("Kim", TCGProject.m_editBox.m_editText.getText().toString());
		TCGProject.m_editBox.m_editText.setText("Lee");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(told("nativeEditboxReceive(Lee)"));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void liveButtonAndNewsBannersShowAndHide() {
		// After true, the view registered under RentevoLive.LIVE_BUTTON is visible. After false,
		// getView still finds it, so it is hidden, not removed.
		JNIReceive.showRentevoLiveBtn(true);
		assertEquals(View.VISIBLE, GvViewController.shared().getView(RentevoLive.LIVE_BUTTON).getVisibility());
		JNIReceive.showRentevoLiveBtn(false);
		assertTrue(GvViewController.shared().getView(RentevoLive.LIVE_BUTTON).getVisibility() != View.VISIBLE);

		// Banner 1 exists only after showNewsBanner(1, 100) and 100 ms of looper time.
		// hideNewsBanner(1, 0) removes it once the looper drains.
		assertFalse(JNIReceive.isExistBanner(1));
		JNIReceive.showNewsBanner(1, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(JNIReceive.isExistBanner(1));
		JNIReceive.hideNewsBanner(1, 0);
		idle();
		assertFalse(JNIReceive.isExistBanner(1));
	}

	@Test
	public void freeGemsReachTheGameAndTheOfferwallOpens() {
		// These make the CPI server enabled and give 5 gems; isOfferWallEnabled is checked only
		// after the wait.
		Cpi.enabled = true;
		Cpi.gems = 5;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the game starts after the logo
		assertTrue(JNIReceive.isOfferWallEnabled());

		// The login key is kept in RentevoFreeGem.m_loginKey, and the gift's gem count reaches the
		// game as nativeFreeGemEnd(5).
		JNIReceive.startCheckFreeGem("login-key");
		idle();
		assertTrue(told("nativeFreeGemEnd(5)"));
		assertEquals("login-key", RentevoFreeGem.m_loginKey);

		// freeGemCall starts a view of the offerwall page whose query begins with put=.
		JNIReceive.freeGemCall();
		idle();
		assertTrue(shadowOf(tp).getNextStartedActivity().getDataString().startsWith("https://advance-service.example/gv_offerwall?put="));
	}

	@Test
	public void logEventsReachFlurryAndAdjustHearsOnlyItsEvents() {
		// Each event is recorded as its name, its parameters and "timed" when timed, one entry per
		// logEvent overload, in call order.
		FlurryAgent.events.clear();
		tp.logEvent("A");
		tp.logEvent("B", true);
		tp.logEvent("C", Collections.singletonMap("k", "v"));
		tp.logEvent("D", Collections.singletonMap("k", "v"), true);
		assertEquals("[A {}, B {} timed, C {k=v}, D {k=v} timed]", FlurryAgent.events.toString());

		// Clearing the log first means only the Adjust messages from these four calls are counted.
		// Three refusals are expected, so one of the four is not handed to Adjust.
		ShadowLog.clear();
		JNIReceive.logAdjustEvenet(1);
		JNIReceive.logAdjustEvenet(2);
		JNIReceive.logAdjustEvenet(3);
		JNIReceive.logAdjustPurchase("USD", 5);
		int tracked = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust"))
			if (item.msg.contains("not initialized"))
				tracked++;
		// the app token is a placeholder, so Adjust refuses each event it is handed
		assertEquals(3, tracked);
	}
}
