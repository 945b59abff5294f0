/*
 * Plays whole games through the real screens up to the summary, then checks what the summary saves
 * and starts: the score row under a typed or default name, one stats row per game, the replay
 * intent, the games-played counter in the default preferences, and the achievement toasts.
 * playToSummary always goes home screen, game, then summary, and each test reads the database
 * afresh through db().
 */
package com.ralrefen.android.mathAttack;

import static com.ralrefen.android.mathAttack.App.answer;
import static com.ralrefen.android.mathAttack.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.openfeint.api.OpenFeint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GameSummaryTest {

	/** Plays a game from the home screen: a dialog item (or -1), then right answers until it ends. */
	private static Activity playToSummary(int button, int item, int rightAnswers) {
		Activity game = App.play(button, item);
		for (int i = 0; i < rightAnswers; i++) {
			answer(game, true);
		}
		// Timed and survival games end only when their clock runs out, so 35 seconds of looper
		// time outlast it; the other modes end through wrong answers in the loop below.
		if (button == R.id.timed || button == R.id.survival) {
			App.idleFor(35);
		}
		// The looper runs after each wrong answer so a game that is ending can post its finish
		// before the loop checks again.
		while (!game.isFinishing()) {
			answer(game, false);
			App.idle();
		}
		return App.next(game);
	}

	private static DBLayer db() {
		return new DBLayer(RuntimeEnvironment.getApplication()).open();
	}

	private static SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void mainMenuSavesTheScoreUnderTheNameGiven() {
		// Hard timed (item 2) with one right answer gives the 4 points checked below.
		Activity summary = playToSummary(R.id.timed, 2, 1);
		((EditText) summary.findViewById(R.id.gs_highscorename)).setText("Ann");
		summary.findViewById(R.id.gs_mainmenu).performClick();
		assertEquals(Main.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
		DBLayer dbl = db();
		Cursor scores = dbl.fetchAllScoresTimed();
		assertTrue(scores.moveToFirst());
		assertEquals("Ann", scores.getString(0));
		assertEquals(4, scores.getInt(1));
		assertEquals(MAVals.TIMED_HARD, scores.getInt(2));
		// One finished game adds exactly one stats row.
		Cursor stats = dbl.fetchBasicStats();
		assertEquals(1, stats.getCount());
		dbl.close();
	}

	@Test
	public void backSavesAnEmptyNameAsEinstein() {
		Activity summary = playToSummary(R.id.three_strikes, -1, 0);
		// Back leaves the summary for the home screen and, as the name check below shows, still
		// saves the score.
		summary.onBackPressed();
		assertEquals(Main.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
		DBLayer dbl = db();
		Cursor scores = dbl.fetchAllScoresThreeStrike();
		assertTrue(scores.moveToFirst());
		assertEquals("Einstein", scores.getString(0));
		dbl.close();
	}

	@Test
	public void replayStartsTheSameModeAtTheSameDifficulty() {
		App.setPurchased();
		// Each row holds the home button, dialog item, expected mode key, and expected difficulty
		// extra, with 0 meaning none is checked; survival item 1, for example, should replay with
		// s_d 2.
		int[][] games = { { R.id.timed, 2, 3, 0 }, { R.id.survival, 1, 5, 2 }, { R.id.rounds, 2, 8, 3 } };
		for (int[] g : games) {
			Activity summary = playToSummary(g[0], g[1], 0);
			summary.findViewById(R.id.retry).performClick();
			Intent replay = shadowOf(summary).getNextStartedActivity();
			assertEquals(Game.class.getName(), replay.getComponent().getClassName());
			assertEquals(g[2], replay.getIntExtra("key", 0));
			if (g[3] != 0) {
				// Rounds carry their difficulty under r_d, survival under s_d.
				assertEquals(g[3], replay.getIntExtra(g[2] == MAVals.ROUNDS ? "r_d" : "s_d", 0));
			}
		}
	}

	@Test
	public void summaryCountsGamesAndPostsAchievementsUnlessStale() {
		playToSummary(R.id.timed, 2, 7); // 28 points
		assertEquals("Achievement unlocked: total_25", ShadowToast.getTextOfLatestToast());
		// The first finished game brings the games-played counter to 1.
		assertEquals(1, settings().getInt("roundcounter", 0));

		// an unlock older than 10 seconds comes back stale and is not shown again
		OpenFeint.getPreferences().edit().putLong("unlocked_total_25", new Date().getTime() - 11000).commit();
		// Clearing the toasts leaves only those of the second game to count.
		ShadowToast.reset();
		Activity summary = playToSummary(R.id.timed, 2, 7);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(2, settings().getInt("roundcounter", 0));

		// The count also shows on the Basic Stats tab, reached from the home screen's stats
		// button.
		summary.onBackPressed();
		Activity main = App.next(summary);
		main.findViewById(R.id.stats).performClick();
		TabActivity tabs = App.next(main);
		Activity basic = App.tab(tabs, "Basic Stats");
		assertTrue(text(basic, R.id.stats_body).startsWith("# of games played: 2\n"));
	}

	@Test
	public void gamesPlayedProgressIsShownOnlyInStepsOfTen() {
		// From 36 the game brings the counter to 37, which crosses no step of ten, so no toast;
		// from 39 it reaches 40, shown as 40% of the hundred-game achievement.
		settings().edit().putInt("roundcounter", 36).commit();
		playToSummary(R.id.three_strikes, -1, 0);
		assertEquals(0, ShadowToast.shownToastCount());
		settings().edit().putInt("roundcounter", 39).commit();
		playToSummary(R.id.three_strikes, -1, 0);
		assertEquals("Achievement gamestotal_100: 40%", ShadowToast.getTextOfLatestToast());
	}
}
