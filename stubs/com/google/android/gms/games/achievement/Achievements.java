/*
 * Stands in for Google Play services: Games.Achievements. The local player's achievements, kept in memory by id:
 * unlocks and steps are kept, and a load gives them back (the memory is the server: nothing is cached apart, so a
 * forced load reads the same).
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Achievements {
	public interface LoadAchievementsResult extends Result {
		AchievementBuffer getAchievements();
	}

	private final Map<String, Achievement> mKept = new LinkedHashMap<String, Achievement>();

	private synchronized Achievement kept(GoogleApiClient client, String id) {
		Games.checkConnected(client);
		Achievement achievement = mKept.get(id);
		if (achievement == null)
			mKept.put(id, achievement = new Achievement(id));
		return achievement;
	}

	public void unlock(GoogleApiClient client, String id) {
		kept(client, id).mState = Achievement.STATE_UNLOCKED;
	}

	public void increment(GoogleApiClient client, String id, int numSteps) {
		// Steps have no total here: they grow without bound and never unlock, where Play services
		// unlocks at the total.
		kept(client, id).mCurrentSteps += numSteps;
	}

	public void setStepsImmediate(GoogleApiClient client, String id, int numSteps) {
		kept(client, id).mCurrentSteps = numSteps;
	}

	public synchronized PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		Games.checkConnected(client);
		final List<Achievement> copies = new ArrayList<Achievement>();
		for (Achievement kept : mKept.values()) {
			Achievement copy = new Achievement(kept.mId);
			copy.mState = kept.mState;
			copy.mCurrentSteps = kept.mCurrentSteps;
			copies.add(copy);
		}
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			@Override
			public AchievementBuffer getAchievements() {
				return new AchievementBuffer(copies);
			}
		});
	}

	/** The achievements screen. */
	public Intent getAchievementsIntent(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
