// Stand-in for Google Play Games' GameHelper: signs the player in on this machine, with no
// account or server, so that the game's achievements and leaderboard calls can run.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static class SignInFailureReason
	{
	}

	private final Activity activity;
	private final GoogleApiClient client = new GoogleApiClient();
	private GameHelperListener listener;

	/**
	 * Ignores clients, which the real helper uses to pick services to connect.
	 */
	public GameHelper(Activity activity, int clients)
	{
		this.activity = activity;
	}

	public void enableDebugLog(boolean enabled)
	{
	}

	public void setup(GameHelperListener listener)
	{
		this.listener = listener;
	}

	public void onStart(Activity activity)
	{
		beginUserInitiatedSignIn();
	}

	public void onStop()
	{
		client.disconnect();
	}

	public boolean isSignedIn()
	{
		return client.isConnected();
	}

	public void signOut()
	{
		client.disconnect();
	}

	public GoogleApiClient getApiClient()
	{
		return client;
	}

	public Dialog makeSimpleDialog(String message)
	{
		return makeSimpleDialog(null, message);
	}

	public Dialog makeSimpleDialog(String title, String message)
	{
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public boolean hasSignInError()
	{
		return false;
	}

	public SignInFailureReason getSignInError()
	{
		return null;
	}

	/**
	 * Succeeds at once; the real helper runs a sign-in flow that can fail.
	 */
	public void beginUserInitiatedSignIn()
	{
		client.connect();
		listener.onSignInSucceeded();
	}

	public void reconnectClient()
	{
		client.disconnect();
		client.connect();
	}

	public String getInvitationId()
	{
		return null;
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
	}
}
