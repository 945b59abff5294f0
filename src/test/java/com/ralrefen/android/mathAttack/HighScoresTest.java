/*
 * Opens the high-score tabs from the home screen and checks how each tab lists its mode's scores
 * and how clearing asks before it deletes. Scores are written straight through DBLayer before any
 * screen starts, and count reads a mode's rows afresh after each dialog choice.
 */
package com.ralrefen.android.mathAttack;

import static com.ralrefen.android.mathAttack.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;

import com.ralrefen.android.mathAttack.HighScore.HighScoreTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

	private static TabActivity openTabs() {
		Activity main = App.launch();
		main.findViewById(R.id.highScores).performClick();
		return App.next(main);
	}

	private static int count(int type) {
		DBLayer dbl = new DBLayer(RuntimeEnvironment.getApplication()).open();
		int n = dbl.fetchAllScores(type).getCount();
		dbl.close();
		return n;
	}

	@Test
	public void sixTabsListTheTopTenOfEachMode() {
		DBLayer dbl = new DBLayer(RuntimeEnvironment.getApplication()).open();
		for (int i = 1; i <= 12; i++) {
			// i % 3 spreads the twelve scores over three consecutive type values from TIMED_EASY,
			// and the Timed tab lists them together.
			dbl.addScore("T" + i, i, MAVals.TIMED_EASY + i % 3);
		}
		dbl.addScore("Slow", 55, MAVals.RACE25);
		dbl.addScore("Fast", 40, MAVals.RACE25);
		dbl.close();

		TabActivity tabs = openTabs();
		String timed = text(App.tab(tabs, "Timed"), R.id.hsl);
		assertTrue(timed.startsWith(" \n 1.  T12 - 12 \n 2.  T11 - 11"));
		// Only the top ten show, so T2 and T1 are left off.
		assertTrue(timed.endsWith(" \n 10.  T3 - 3"));
		// The race tab lists lowest first, so 40 comes before 55.
		assertEquals("\n1.  Fast - 40\n2.  Slow - 55", text(App.tab(tabs, "Race To 25"), R.id.hsl));
		for (String tag : new String[] { "3 Strike", "Survival", "Race To 50", "Rounds" }) {
			assertEquals("\n        Nothing Yet!", text(App.tab(tabs, tag), R.id.hsl));
		}
	}

	@Test
	public void clearScoresAsksFirstAndCancelKeepsThem() {
		DBLayer dbl = new DBLayer(RuntimeEnvironment.getApplication()).open();
		dbl.addScore("Sue", 30, MAVals.SURVIVAL);
		dbl.close();
		Activity survival = App.tab(openTabs(), "Survival");

		// Menu item 0 clears; the negative button keeps the row and leaves the screen open.
		assertTrue(shadowOf(survival).clickMenuItem(0));
		App.pressButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, count(MAVals.SURVIVAL));
		assertFalse(survival.isFinishing());

		shadowOf(survival).clickMenuItem(0);
		App.pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, count(MAVals.SURVIVAL));
		// Confirming deletes the mode's scores and starts the tab screen again.
		assertEquals(HighScoreTabs.class.getName(), shadowOf(survival).getNextStartedActivity().getComponent().getClassName());
	}
}
