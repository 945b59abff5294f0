/*
 * Replaces OpenFeint's own approval prompt by starting the OpenFeintApproval activity, and returns
 * true to report that the custom flow is handling it.
 */
package com.ralrefen.android.mathAttack;

import android.content.Context;
import android.content.Intent;

import com.openfeint.api.OpenFeintDelegate;

class MathAttackOpenFeint extends OpenFeintDelegate {
	public boolean showCustomApprovalFlow(final Context ctx) {
		Intent ofApprove = new Intent(ctx,OpenFeintApproval.class);
		// Needed because the given Context may not be an Activity.
		ofApprove.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(ofApprove);
		return true;
	}
}
