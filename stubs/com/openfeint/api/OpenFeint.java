/*
 * Stand-in for the OpenFeint game service (not reachable here). Like the real service on start, it
 * asks the delegate for approval while the player has neither approved nor declined, and keeps
 * that choice and the achievements' unlock dates in its own SharedPreferences.
 */
package com.openfeint.api;

import android.content.Context;
import android.content.SharedPreferences;

public class OpenFeint {
	private static final String PREFS_NAME = "openfeint";
	private static final String KEY_APPROVED = "approved";
	private static Context sContext;
	private static OpenFeintDelegate sDelegate;

	public static void initialize(Context context, OpenFeintDelegate delegate) {
		sContext = context.getApplicationContext();
		sDelegate = delegate;
		if (!getPreferences().contains(KEY_APPROVED)) {
			delegate.showCustomApprovalFlow(sContext);
		}
	}

	public static Context getContext() {
		return sContext;
	}

	public static SharedPreferences getPreferences() {
		return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isUserApproved() {
		return getPreferences().getBoolean(KEY_APPROVED, false);
	}

	public static void userApprovedFeint() {
		getPreferences().edit().putBoolean(KEY_APPROVED, true).commit();
	}

	public static void userDeclinedFeint() {
		getPreferences().edit().putBoolean(KEY_APPROVED, false).commit();
	}

	/** Asks the delegate for approval again, as the service does while it has none. */
	public static void askForApproval() {
		sDelegate.showCustomApprovalFlow(sContext);
	}
}
