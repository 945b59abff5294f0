/*
 * Stand-in for the Google Analytics tracker (no analytics server here): it logs what would be sent.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, Context context) {
		Log.i("Analytics", "new session for " + accountId + " from " + context.getPackageName());
	}

	public void stopSession() {
		Log.i("Analytics", "session stopped");
	}
}
