/*
 * Checks the approval screen that the home screen opens on first start: approving and declining
 * both finish it, neither brings it back on the next start, and after declining the OpenFeint
 * button asks again. Once approved, the button shows a toast that the service can't be reached.
 */
package com.ralrefen.android.mathAttack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintTest {

	@Test
	public void firstStartAsksForApprovalOnce() {
		Activity main = App.launch();
		Activity approval = App.next(main);
		assertTrue(approval instanceof OpenFeintApproval);
		approval.findViewById(R.id.approveof).performClick();
		assertTrue(approval.isFinishing());
		main = App.launch();
		// Running the looper lets any start the new home screen posts happen before checking that
		// none did.
		App.idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void buttonAsksAgainWhileDeclinedAndThenOpensOpenFeint() {
		Activity main = App.launch();
		Activity approval = App.next(main);
		approval.findViewById(R.id.notapproveof).performClick();
		assertTrue(approval.isFinishing());
		main = App.launch();
		App.idle();
		assertNull(shadowOf(main).getNextStartedActivity());

		// Declined, the OpenFeint button opens the approval screen again.
		main.findViewById(R.id.openfeint).performClick();
		approval = App.next(main);
		assertTrue(approval instanceof OpenFeintApproval);
		approval.findViewById(R.id.approveof).performClick();
		main.findViewById(R.id.openfeint).performClick();
		assertEquals("OpenFeint is not reachable here.", ShadowToast.getTextOfLatestToast());
	}
}
