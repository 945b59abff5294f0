/*
 * Stand-in for Google Analytics' EasyTracker (no analytics server here): it logs each event.
 */
package com.google.android.apps.analytics.easytracking;

import android.util.Log;

public class EasyTracker {
	private static final EasyTracker TRACKER = new EasyTracker();

	public static EasyTracker getTracker() {
		return TRACKER;
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i("Analytics", "event " + category + "/" + action + "/" + label + " = " + value);
	}
}
