/*
 * Checks the stats tabs: the basic tab's sums over the last plays, the advanced tab offering the
 * upgrade when unpaid and filtering by mode and window when paid, and clearing. Rows are written
 * through addRoundStats before any screen opens, and assertComesBack requeries each cursor the
 * screen manages, as Android does when a stopped screen returns.
 */
package com.ralrefen.android.mathAttack;

import static com.ralrefen.android.mathAttack.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.database.Cursor;
import android.widget.Spinner;

import com.ralrefen.android.mathAttack.stats.AdvancedStats;
import com.ralrefen.android.mathAttack.stats.AdvancedStatsUpgrade;
import com.ralrefen.android.mathAttack.stats.StatsTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	/** Records plays of a mode, each with the given number of questions, all answered right. */
	private static void record(int plays, int questions, int type) {
		DBLayer dbl = new DBLayer(RuntimeEnvironment.getApplication()).open();
		for (int i = 0; i < plays; i++) {
			// Each play records the same number of questions three times and 0 last, all of them
			// answered right.
			dbl.addRoundStats(questions, questions, questions, 0, type);
		}
		dbl.close();
	}

	/**
	 * Coming back to a stopped screen, Android requeries each cursor that the screen manages, and
	 * one that can't be requeried crashes it.
	 */
	private static void assertComesBack(Activity screen) {
		for (Cursor cursor : shadowOf(screen).getManagedCursors()) {
			assertTrue("a managed cursor can't be requeried", cursor.requery());
		}
	}

	private static TabActivity openStats() {
		Activity main = App.launch();
		main.findViewById(R.id.stats).performClick();
		return App.next(main);
	}

	@Test
	public void basicStatsSumTheLastTenAndTwentyFivePlays() {
		record(12, 1, MAVals.TIMED_EASY);
		Activity main = App.launch();
		// Menu item 0 on the home screen also opens the stats tabs.
		assertTrue(shadowOf(main).clickMenuItem(0));
		TabActivity tabs = App.next(main);
		assertTrue(tabs instanceof StatsTabs);
		Activity basic = App.tab(tabs, "Basic Stats");
		String body = text(basic, R.id.stats_body);
		// Twelve one-question plays give 10 questions in the last 10 and all 12 in the last 25,
		// while rows written directly don't count as games played.
		assertTrue(body, body.startsWith("# of games played: 0\n\n Last 10 Plays\n# of questions: 10\n"));
		assertTrue(body, body.contains("\n Last 25 Plays:\n# of questions: 12\n# correct: 12\n# incorrect: 0\n% correct: 100.0\n"));
		assertComesBack(basic);
	}

	@Test
	public void advancedStatsUnpaidOfferTheUpgrade() {
		record(1, 1, MAVals.TIMED_EASY);
		Activity advanced = App.tab(openStats(), "Advanced Stats");
		assertTrue(advanced instanceof AdvancedStats);
		assertTrue(text(advanced, R.id.stats_body).startsWith("Advanced statistics are only avilable"));
		advanced.findViewById(R.id.upgradenow).performClick();
		assertTrue(App.next(advanced) instanceof UpgradeActivity);
	}

	@Test
	public void advancedStatsPaidFilterByModeAndWindow() {
		App.setPurchased();
		record(3, 2, MAVals.TIMED_MEDIUM);
		record(2, 1, MAVals.THREE_STRIKES);
		Activity advanced = App.tab(openStats(), "Advanced Stats");
		assertTrue(advanced instanceof AdvancedStatsUpgrade);
		// Over all modes, 3 × 2 + 2 × 1 = 8 questions.
		assertTrue(text(advanced, R.id.stats_body).startsWith("Last 10 Plays\n# of questions: 8\n"));

		((Spinner) advanced.findViewById(R.id.gametypeSpinner)).setSelection(2);
		App.idle();
		String body = text(advanced, R.id.stats_body);
		assertTrue(body, body.startsWith("Last 10 Plays\n# of questions: 2\n"));
		assertTrue(body, body.contains("\nLast 25 Plays\n# of questions: 2\n"));

		((Spinner) advanced.findViewById(R.id.roundSpinner)).setSelection(3);
		App.idle();
		assertTrue(text(advanced, R.id.stats_body).startsWith("Last 100 Plays\n# of questions: 2\n"));
		((Spinner) advanced.findViewById(R.id.roundSpinner2)).setSelection(4);
		App.idle();
		assertTrue(text(advanced, R.id.stats_body).contains("\nLast 250 Plays\n"));
		assertComesBack(advanced);
	}

	@Test
	public void clearStatsEmptiesThem() {
		record(2, 1, MAVals.TIMED_EASY);
		Activity basic = App.tab(openStats(), "Basic Stats");
		// Menu item 0 clears the stats once the positive button confirms, and the tabs start
		// again.
		assertTrue(shadowOf(basic).clickMenuItem(0));
		App.pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(StatsTabs.class.getName(), shadowOf(basic).getNextStartedActivity().getComponent().getClassName());
		// A fresh stats screen shows the empty message.
		assertEquals("No games played yet.", text(App.tab(openStats(), "Basic Stats"), R.id.stats_body));
	}
}
