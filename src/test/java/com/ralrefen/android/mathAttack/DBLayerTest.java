/*
 * Checks the score table's ranking rules against a database opened on the Robolectric application:
 * whether a score still makes its mode's top list, how the three timed difficulties share one
 * list, and which end a race list starts from. A fresh DBLayer is opened before each test and
 * closed after it, and add writes the same score under the same name as many times as asked.
 */
package com.ralrefen.android.mathAttack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBLayerTest {
	private DBLayer dbl;

	@Before
	public void open() {
		dbl = new DBLayer(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void close() {
		dbl.close();
	}

	private void add(int times, int score, int type) {
		for (int i = 0; i < times; i++) {
			dbl.addScore("p", score, type);
		}
	}

	/**
	 * Reads the score column of the first row and closes the cursor; an empty cursor fails the
	 * test.
	 */
	private static int first(Cursor c) {
		assertTrue(c.moveToFirst());
		int score = c.getInt(1);
		c.close();
		return score;
	}

	@Test
	public void aScoreRanksUnlessMoreThanTenOfItsModeAreHigher() {
		add(10, 50, MAVals.SURVIVAL);
		assertTrue(dbl.checkScore(40, MAVals.SURVIVAL));
		add(1, 50, MAVals.SURVIVAL);
		assertFalse(dbl.checkScore(40, MAVals.SURVIVAL));
		assertTrue(dbl.checkScore(50, MAVals.SURVIVAL)); // ties are not higher
		// Scores of other modes don't count, so rounds still has room after eleven survival
		// scores.
		assertTrue(dbl.checkScore(40, MAVals.ROUNDS));
	}

	@Test
	public void timedScoresRankAcrossTheThreeDifficulties() {
		add(4, 60, MAVals.TIMED_EASY);
		add(4, 60, MAVals.TIMED_MEDIUM);
		add(2, 60, MAVals.TIMED_HARD);
		add(5, 60, MAVals.SURVIVAL);
		// The ten timed scores count as one list whatever their difficulty, and the five survival
		// scores are left out, so 30 still fits; an eleventh timed score of 60 shuts it out.
		assertTrue(dbl.CheckScoreTimed(30));
		add(1, 60, MAVals.TIMED_HARD);
		assertFalse(dbl.CheckScoreTimed(30));
	}

	@Test
	public void raceScoresRankLowestFirst() {
		add(11, 30, MAVals.RACE50);
		// Race times rank lowest first, so 40 is worse than all eleven scores of 30, while a tie
		// of 30 still ranks.
		assertFalse(dbl.checkRaceScore(40, MAVals.RACE50));
		assertTrue(dbl.checkRaceScore(30, MAVals.RACE50));
		add(1, 20, MAVals.RACE50);
		add(1, 50, MAVals.RACE50);
		// Race lists start at the lowest time, survival lists at the highest score.
		assertEquals(20, first(dbl.fetchAllScores(MAVals.RACE50)));
		add(1, 20, MAVals.SURVIVAL);
		add(1, 50, MAVals.SURVIVAL);
		assertEquals(50, first(dbl.fetchAllScores(MAVals.SURVIVAL)));
	}
}
