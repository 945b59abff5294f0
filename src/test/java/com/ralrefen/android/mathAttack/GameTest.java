/*
 * Plays each mode from the real home screen and checks what the game screen shows as answers, time
 * and strikes change, how the game ends and what its summary says. Answering never runs the
 * looper, so time moves only through App.idleFor; the pro modes are unlocked first with
 * App.setPurchased. timedGame stops short of creating the game so a test can drive pause, resume
 * and rotation itself.
 */
package com.ralrefen.android.mathAttack;

import static com.ralrefen.android.mathAttack.App.answer;
import static com.ralrefen.android.mathAttack.App.play;
import static com.ralrefen.android.mathAttack.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Builds the timed game that the home screen starts for a difficulty, not yet created. */
	private static ActivityController<Game> timedGame(int item) {
		Activity main = App.launch();
		main.findViewById(R.id.timed).performClick();
		App.chooseItem(item);
		// The game is built from the intent the home screen sent, so the caller still runs its
		// lifecycle.
		return Robolectric.buildActivity(Game.class, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void timedGameCountsDownScoresAndEndsInSummary() {
		Activity game = play(R.id.timed, 1);
		// The medium timed game (item 1) carries mode key 2.
		assertEquals(2, game.getIntent().getIntExtra("key", 0));
		// The game logs its in-game ad id under the MA.Game tag as it starts.
		assertTrue(ShadowLog.getLogsForTag("MA.Game").get(0).msg.contains(Consts.getInGameAdId()));
		assertEquals("Time Left - 29", text(game, R.id.timeleft));
		answer(game, true);
		// One right answer at item 1 is worth 3; two wrong answers then take the score back to 0,
		// and the summary counts all three attempts.
		assertEquals("Score - 3", text(game, R.id.widget33));
		answer(game, false);
		answer(game, false);
		assertEquals("Score - 0", text(game, R.id.widget33));
		App.idleFor(30);
		Activity summary = App.next(game);
		assertTrue(summary instanceof GameSummary);
		assertEquals("You scored: 0\n1 of 3 correct!\n", text(summary, R.id.gs_text));
	}

	@Test
	public void timedDifficultiesScoreTwoThreeOrFour() {
		// Items 0, 1 and 2 give 2, 3 and 4 points for a right answer.
		for (int item = 0; item < 3; item++) {
			Activity game = play(R.id.timed, item);
			answer(game, true);
			assertEquals("Score - " + (item + 2), text(game, R.id.widget33));
		}
	}

	@Test
	public void threeStrikesCountsStrikesAndEndsOnTheThird() {
		DBLayer dbl = new DBLayer(RuntimeEnvironment.getApplication()).open();
		// Eleven scores of 1 fill the three-strikes list, so the final 5 ranks only if higher
		// scores rank first.
		for (int i = 0; i < 11; i++) {
			dbl.addScore("Low", 1, MAVals.THREE_STRIKES);
		}
		dbl.close();
		Activity game = play(R.id.three_strikes, -1);
		assertEquals(9, game.getIntent().getIntExtra("key", 0));
		assertEquals("0 Strikes!", text(game, R.id.widget33));
		answer(game, true);
		answer(game, true);
		assertEquals("Score - 10", text(game, R.id.three_strike_score));
		// Five seconds after the last answer no strike has come yet; one more second passes the
		// limit.
		App.idleFor(5);
		assertEquals("0 Strikes!", text(game, R.id.widget33));
		App.idleFor(1); // 4.5 s without an answer is a strike
		assertEquals("1 Strike!", text(game, R.id.widget33));
		// Six more seconds without an answer pass the limit again for a second strike.
		App.idleFor(6);
		assertEquals("2 Strikes!", text(game, R.id.widget33));
		// A wrong answer is the third strike and ends the game at once.
		answer(game, false);
		Activity summary = App.next(game);
		assertEquals("Final Score - 5!\n", text(summary, R.id.gs_text));
		// Three Strikes ranks the points, highest first: 5 beats the eleven scores of 1.
		assertTrue(summary.getIntent().getBooleanExtra("highscore", false));
	}

	@Test
	public void raceCountsTimePlusTwoPerWrongAnswer() {
		App.setPurchased();
		Activity game = play(R.id.race, 0);
		// Race item 0 is key 6, a race of 25 questions.
		assertEquals(6, game.getIntent().getIntExtra("key", 0));
		assertEquals("Question 1/25", text(game, R.id.widget33));
		// A wrong answer stays on the same question.
		answer(game, false);
		assertEquals("Question 1/25", text(game, R.id.widget33));
		App.idleFor(3);
		assertEquals("Time - 4", text(game, R.id.timeleft));
		// Twenty-four right answers reach question 25, and the next right one ends the race.
		for (int i = 0; i < 24; i++) {
			answer(game, true);
		}
		assertEquals("Question 25/25", text(game, R.id.widget33));
		answer(game, true);
		// The final score adds two per wrong answer to the time: 4 + 2 × 1 = 6.
		assertEquals("Your time: 4\n+1 wrong answers\nFinal Score - 6!\n", text(App.next(game), R.id.gs_text));
	}

	@Test
	public void survivalAddsTimeForEachRightAnswer() {
		App.setPurchased();
		Activity game = play(R.id.survival, 1);
		assertEquals(5, game.getIntent().getIntExtra("key", 0));
		assertEquals(2, game.getIntent().getIntExtra("s_d", 0));
		answer(game, true); // 29 s + 1.25 s
		// One second later 30.25 - 1 leaves 29.25, shown as 29.
		App.idleFor(1);
		assertEquals("Time Left - 29", text(game, R.id.timeleft));
		answer(game, false);
		// Thirty-one seconds outlast the 29.25 left, ending the game with one of two answers
		// right.
		App.idleFor(31);
		assertEquals("You scored: 0\n1 of 2 correct!\n", text(App.next(game), R.id.gs_text));
	}

	@Test
	public void roundsGiveATimeBonusAndEndOnTheSecondErrorOfARound() {
		App.setPurchased();
		Activity game = play(R.id.rounds, 0);
		assertEquals(8, game.getIntent().getIntExtra("key", 0));
		// Rounds item 0 is key 8 with r_d 1.
		assertEquals(1, game.getIntent().getIntExtra("r_d", 0));
		for (int i = 0; i < 11; i++) {
			answer(game, true);
		}
		// 11 x 2 points, and 24 s left give 48 bonus points
		assertEquals("Round - 2\nScore - 70", text(game, R.id.widget33));
		answer(game, false);
		// A wrong answer costs 2 points and keeps the round.
		assertEquals("Round - 2\nScore - 68", text(game, R.id.widget33));
		answer(game, false);
		// The second wrong answer of round 2 costs 2 more and ends the game: 68 - 2 = 66, with
		// only round 1 completed.
		assertEquals("You scored: 66\nCompleted 1 round!\n", text(App.next(game), R.id.gs_text));
	}

	@Test
	public void survivalOnMediumAsksFromTheMediumSet() {
		App.setPurchased();
		Activity game = play(R.id.survival, 1);
		boolean addOrSubtract = false;
		// Questions are random, so up to 200 are tried for a plain addition or subtraction; the
		// bound stops the loop if none comes.
		for (int i = 0; i < 200 && !addOrSubtract; i++) {
			addOrSubtract = text(game, R.id.widget32).matches("\\d+ [+-] \\d+");
			answer(game, true);
		}
		assertTrue("hard questions have no plain + or -", addOrSubtract);
	}

	@Test
	public void backPausesAndResumeAsksToContinueOrQuit() {
		// setup runs create, start, resume and the rest of the lifecycle up to a visible screen.
		ActivityController<Game> controller = timedGame(0).setup();
		Game game = controller.get();

		game.onBackPressed();
		AlertDialog paused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Game Paused", shadowOf(paused).getTitle().toString());
		// While the pause dialog is up, five seconds of looper time leave the clock where it was.
		App.idleFor(5);
		assertEquals("Time Left - 29", text(game, R.id.timeleft));
		// The positive button continues the game and the clock moves again.
		App.pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Time Left - 28", text(game, R.id.timeleft));

		// Pausing and resuming the activity asks again; the negative button starts the home screen
		// and finishes the game.
		controller.pause().resume();
		assertEquals("Resume Game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		App.pressButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Main.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void rotationKeepsScoreAndTime() {
		ActivityController<Game> before = timedGame(1).setup();
		answer(before.get(), true);
		App.idleFor(2);
		// A rotation: the old screen hands its retained state to the new one.
		Object retained = before.get().onRetainNonConfigurationInstance();
		before.pause().stop().destroy();
		// A new game from the same intent gets the retained object before setup, as Android hands
		// it over across a configuration change.
		ActivityController<Game> after = Robolectric.buildActivity(Game.class, before.getIntent());
		shadowOf(after.get()).setLastNonConfigurationInstance(retained);
		Game game = after.setup().get();
		// The clock carries on from the old screen instead of starting again at 29.
		assertEquals("Time Left - 26", text(game, R.id.timeleft));
		answer(game, true);
		// The 3 points from before plus 3 for this answer make 6.
		assertEquals("Score - 6", text(game, R.id.widget33));
	}
}
