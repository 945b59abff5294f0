/*
 * Stand-in for the Millennial Media ad SDK (no ad network here): initializing only logs.
 */
package com.millennialmedia;

import android.content.Context;
import android.util.Log;

public class MMSDK {
	public static void initialize(Context context) {
		Log.i("MMSDK", "ad SDK initialized for " + context.getPackageName());
	}
}
