// Stand-in for Google Play Games: achievements and leaderboards kept on the connection,
// and intents for their screens, which nothing here answers.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public final class Games
{
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
	public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";

	private static GoogleApiClient connected(GoogleApiClient client)
	{
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return client;
	}

	public static final class Achievements
	{
		public static void unlock(GoogleApiClient client, String id)
		{
			connected(client).achievements.add(id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent(ACTION_ACHIEVEMENTS)
					.putStringArrayListExtra("achievements", new ArrayList<String>(connected(client).achievements));
		}
	}

	public static final class Leaderboards
	{
		/**
		 * Here the best score lives only in this connection's map; the real library sends it to
		 * the Play Games servers.
		 */
		public static void submitScore(GoogleApiClient client, String board, long score)
		{
			Long best = connected(client).scores.get(board);
			if (best == null || score > best)
				client.scores.put(board, score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String board)
		{
			Long score = connected(client).scores.get(board);
			return new Intent(ACTION_LEADERBOARD).putExtra("leaderboard", board).putExtra("score", score);
		}
	}
}
