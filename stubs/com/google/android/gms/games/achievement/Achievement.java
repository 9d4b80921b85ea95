/*
 * Stands in for Google Play services: one achievement of the local player, as a load gives it.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
	/**
	 * Play services also has STATE_HIDDEN; here every achievement starts revealed.
	 */
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	final String mId;
	int mState = STATE_REVEALED;
	int mCurrentSteps;

	Achievement(String id) {
		mId = id;
	}

	public String getAchievementId() {
		return mId;
	}

	public int getState() {
		return mState;
	}

	public int getCurrentSteps() {
		return mCurrentSteps;
	}
}
