/*
 * Checks practice mode: the setup screen's checkboxes and question-count spinner, kept in the
 * CurrentUser preferences and read back when setup opens again, and a practice game where each
 * wrong tap hides its button and the summary counts on which attempt each question was answered.
 */
package com.ralrefen.android.mathAttack;

import static com.ralrefen.android.mathAttack.App.answer;
import static com.ralrefen.android.mathAttack.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	private static Activity openSetup(Activity main) {
		main.findViewById(R.id.practice).performClick();
		return App.next(main);
	}

	@Test
	public void setupKeepsTheChoicesAndTheLastBoxChecked() {
		Activity main = App.launch();
		Activity setup = openSetup(main);
		CheckBox add = setup.findViewById(R.id.additionCheck);
		CheckBox sub = setup.findViewById(R.id.subtractionCheck);
		assertTrue(add.isChecked());
		// Checking subtraction first lets addition be unchecked; after that, subtraction is the
		// only box checked and can't be unchecked.
		sub.performClick();
		add.performClick();
		assertFalse(add.isChecked());
		sub.performClick(); // the last box checked stays checked
		assertTrue(sub.isChecked());
		((Spinner) setup.findViewById(R.id.questionSpinner)).setSelection(2);
		// The spinner's choice reaches its listener only once the looper runs.
		App.idle();

		SharedPreferences prefs = setup.getSharedPreferences("CurrentUser", 0);
		assertFalse(prefs.getBoolean("add", true));
		assertTrue(prefs.getBoolean("sub", false));
		assertEquals(2, prefs.getInt("numQuestions", 0));
		// A second setup screen shows the stored choices.
		Activity again = openSetup(main);
		assertFalse(((CheckBox) again.findViewById(R.id.additionCheck)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.subtractionCheck)).isChecked());
		assertEquals(2, ((Spinner) again.findViewById(R.id.questionSpinner)).getSelectedItemPosition());
	}

	@Test
	public void practiceHidesWrongAnswersAndCountsAttempts() {
		Activity setup = openSetup(App.launch());
		setup.findViewById(R.id.practiceStart).performClick();
		Activity game = App.next(setup);
		// The default setup starts key 4 with 10 questions.
		assertEquals(4, game.getIntent().getIntExtra("key", 0));
		assertEquals(10, game.getIntent().getIntExtra("questions", 0));
		assertEquals("Question 1 of 10", text(game, R.id.timeleft));
		answer(game, true);
		// Questions 2, 3 and 4 take 1, 2 and 3 wrong taps first; each hides its button, leaving 4
		// - wrong buttons shown.
		for (int wrong = 1; wrong <= 3; wrong++) {
			for (int i = 0; i < wrong; i++) {
				answer(game, false);
			}
			int shown = 0;
			for (int id : new int[] { R.id.widget28, R.id.widget29, R.id.widget30, R.id.widget31 }) {
				shown += game.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			assertEquals(4 - wrong, shown);
			answer(game, true);
		}
		// Four questions answered put the game on question 5.
		assertEquals("Question 5 of 10", text(game, R.id.timeleft));
		// Six more right answers finish the ten, so 7 were right first time and one each on the
		// second, third and fourth attempt.
		for (int i = 0; i < 6; i++) {
			answer(game, true);
		}
		Activity summary = App.next(game);
		assertEquals("Questions Answered: 10\nOn First Attempt: 7\nOn Second Attempt: 1\n"
				+ "On Third Attempt: 1\nOn Fourth Attempt: 1\n", text(summary, R.id.gs_text));
		// The practice summary hides the name box.
		assertEquals(View.GONE, summary.findViewById(R.id.gs_highscorename).getVisibility());
	}
}
