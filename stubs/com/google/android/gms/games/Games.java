/*
 * Stands in for Google Play services: the Games API, whose achievements and leaderboards keep the local player's
 * unlocks, steps and scores in memory.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Api API = new Api();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();

	/** The service takes calls only from a client connected with the Games API. */
	public static void checkConnected(GoogleApiClient client) {
		if (!client.hasConnectedApi(API))
			throw new IllegalStateException("GoogleApiClient is not connected to Games");
	}
}
