/*
 * Stand-in for the OpenFeint dashboard: the service is not reachable here, so it asks for approval
 * while none was given and otherwise says so.
 */
package com.openfeint.api.ui;

import android.widget.Toast;

import com.openfeint.api.OpenFeint;

public class Dashboard {
	public static void open() {
		if (OpenFeint.isUserApproved()) {
			Toast.makeText(OpenFeint.getContext(), "OpenFeint is not reachable here.", Toast.LENGTH_LONG).show();
		} else {
			OpenFeint.askForApproval();
		}
	}
}
