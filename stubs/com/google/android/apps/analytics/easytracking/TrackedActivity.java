/*
 * Stand-in for Google Analytics' TrackedActivity: a plain Activity, as no analytics server is here.
 */
package com.google.android.apps.analytics.easytracking;

import android.app.Activity;

public class TrackedActivity extends Activity {
}
