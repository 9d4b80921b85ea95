/*
 * Stands in for Google Play services: Games.Leaderboards. The local player's best score on each leaderboard is
 * kept in memory by leaderboard id (scores, read back by tests).
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Leaderboards {
	public final Map<String, Long> scores = new ConcurrentHashMap<String, Long>();

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		Games.checkConnected(client);
		// Higher always wins; Play services honours lower-is-better boards.
		scores.merge(leaderboardId, score, Math::max);
	}

	/** The screen of all leaderboards. */
	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
