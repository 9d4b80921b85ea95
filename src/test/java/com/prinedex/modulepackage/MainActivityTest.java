/*
 * Robolectric tests of MainActivity and its GameServiceManager. They cover sign-in on start, the
 * buttons that open achievements, sign out, unlock and step achievements, and the leaderboard
 * screen and score. Every test first gets an activity from started(), which drains the main looper
 * so that the sign-in begun on start has finished before any assertion. Results reach the test
 * through callbacks that append to loads, so their order in that list is the order the callbacks
 * ran. Sign-out is expected to outlast the activity: a second activity started afterwards is still
 * signed out.
 */
package com.prinedex.modulepackage;

import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;
import com.prinedex.modulepackage.gameservice.GameServiceManager;
import com.rentevo.spiritstones.global.free.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Each LoadAchievementsResult handed to a callback, in arrival order. JUnit makes a new test
	 * instance per method, so every test starts with an empty list.
	 */
	private final List<LoadAchievementsResult> loads = new ArrayList<LoadAchievementsResult>();

	/**
	 * setup() creates, starts, resumes and shows the activity. The idle afterwards runs the
	 * callbacks posted to the main looper, so the sign-in started on start has been delivered
	 * before the activity is returned.
	 */
	private static MainActivity started() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Linear search of the buffer by achievement id; returns null when no entry matches, so a
	 * caller's getState or getCurrentSteps on a missing id would throw NullPointerException.
	 */
	private static Achievement achievement(LoadAchievementsResult result, String id) {
		AchievementBuffer buffer = result.getAchievements();
		for (int i = 0; i < buffer.getCount(); i++)
			if (buffer.get(i).getAchievementId().equals(id))
				return buffer.get(i);
		return null;
	}

	@Test
	public void signsInOnStartAndTellsTheLoginListener() {
		// The first activity proves that sign-in happens on start. The second is only created and
		// started, and login is called on it directly, to check that its listener hears exactly
		// one true once the looper drains.
		assertTrue(started().m_gameServiceManager.isLogin());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
		List<Boolean> heard = new ArrayList<Boolean>();
		controller.get().m_gameServiceManager.login(heard::add);
		idle();
		assertEquals(List.of(true), heard);
		assertTrue(controller.get().m_gameServiceManager.isLogin());
	}

	@Test
	public void button1OpensAchievementsOrSignsIn_button2SignsOutForTheNextStartToo() {
		MainActivity activity = started();
		// While signed in, button1 starts the achievements screen for a result with request code
		// 1.
		activity.findViewById(R.id.button1).performClick();
		IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, opened.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", opened.intent.getAction());

		// button2 signs out, and a fresh activity from started() is also signed out, so the
		// sign-out is remembered beyond this manager.
		activity.findViewById(R.id.button2).performClick();
		assertFalse(activity.m_gameServiceManager.isLogin());
		assertFalse(started().m_gameServiceManager.isLogin());

		// While signed out, button1 starts no activity for a result; after the looper drains, it
		// has signed in instead.
		activity.findViewById(R.id.button1).performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(activity.m_gameServiceManager.isLogin());
	}

	@Test
	public void button3UnlocksAndAForcedLoadShowsIt_signedOutTheySignInFirst() {
		MainActivity activity = started();
		// While signed out, the unlock (button3) and load (button4) clicks lead to a sign-in,
		// which the idle completes.
		activity.findViewById(R.id.button2).performClick();
		activity.findViewById(R.id.button3).performClick();
		activity.findViewById(R.id.button4).performClick();
		idle();
		assertTrue(activity.m_gameServiceManager.isLogin());
		// Signed in, the clicks are repeated and a load is requested. loads.get(0) is the first
		// result delivered after the idle, and it must show achievement_test4 unlocked.
		activity.findViewById(R.id.button3).performClick();
		activity.findViewById(R.id.button4).performClick();
		activity.m_gameServiceManager.getLoadAchievement(loads::add);
		idle();
		Achievement unlocked = achievement(loads.get(0), activity.getString(R.string.achievement_test4));
		assertEquals(Achievement.STATE_UNLOCKED, unlocked.getState());
	}

	@Test
	public void stepsAreSetAndAdded_aStepOf0DoesNeither() {
		MainActivity activity = started();
		GameServiceManager manager = activity.m_gameServiceManager;
		// Setting 5 steps gives 5, and adding 3 gives 8. Adding 0 and setting 0 deliver no result,
		// so only two results arrive, in call order.
		manager.setAchievement(R.string.achievement_test4, 5, loads::add);
		manager.increaseAchievement(R.string.achievement_test4, 3, loads::add);
		manager.increaseAchievement(R.string.achievement_test4, 0, loads::add);
		manager.setAchievement(R.string.achievement_test4, 0, loads::add);
		idle();
		assertEquals(2, loads.size());
		String id = activity.getString(R.string.achievement_test4);
		assertEquals(5, achievement(loads.get(0), id).getCurrentSteps());
		assertEquals(8, achievement(loads.get(1), id).getCurrentSteps());
		// A fresh load still reads 8, so the set to 0 left the steps unchanged.
		manager.getLoadAchievement(loads::add);
		idle();
		assertEquals(8, achievement(loads.get(2), id).getCurrentSteps());
	}

	@Test
	public void showLeaderboardOpensItsScreenAndSubmitKeepsTheScore() {
		MainActivity activity = started();
		// showLeaderboard starts the leaderboards screen with request code 2. submitLeaderboard
		// records the score under the string of the given resource id, and it is read back from
		// Games.Leaderboards.scores as a Long.
		activity.showLeaderboard();
		IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, opened.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", opened.intent.getAction());
		activity.m_gameServiceManager.submitLeaderboard(R.string.app_name, 1234);
		assertEquals(Long.valueOf(1234), Games.Leaderboards.scores.get(activity.getString(R.string.app_name)));
	}
}
