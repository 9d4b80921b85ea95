/*
 * Stands in for Google Play services: the achievements a load gives.
 */
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {
	private final List<Achievement> mItems;

	AchievementBuffer(List<Achievement> items) {
		mItems = items;
	}

	/**
	 * The Play services buffer also has release(); this one wraps a plain list.
	 */
	public int getCount() {
		return mItems.size();
	}

	public Achievement get(int position) {
		return mItems.get(position);
	}
}
