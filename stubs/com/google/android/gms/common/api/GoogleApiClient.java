// Stand-in for Google Play Games: no sign-in service is reached; this connection keeps
// the player's unlocked achievements and best scores for as long as it lives.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient
{
	private boolean connected;
	public final Set<String> achievements = new LinkedHashSet<String>();
	public final Map<String, Long> scores = new HashMap<String, Long>();

	public void connect()
	{
		connected = true;
	}

	public void disconnect()
	{
		connected = false;
	}

	public boolean isConnected()
	{
		return connected;
	}
}
