/*
 * Stand-in for OpenFeint's delegate: the program overrides the approval flow.
 */
package com.openfeint.api;

import android.content.Context;

public class OpenFeintDelegate {
	public boolean showCustomApprovalFlow(Context ctx) {
		return false;
	}
}
