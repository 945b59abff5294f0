/*
 * Checks the home screen: which buttons show, the ad request and pro marks that depend on the
 * purchase flag, the upgrade screen behind locked modes, the sound setting shared by the toggle
 * button, the menu and the game, and the help dialog. loggedAdFailure scans the MA.Main log for an
 * ad error, and proMark reads the right-hand drawable that marks a pro mode.
 */
package com.ralrefen.android.mathAttack;

import static com.ralrefen.android.mathAttack.App.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private static boolean loggedAdFailure() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MA.Main")) {
			// A logged InlineErrorStatus shows that an ad was asked for.
			if (item.msg.startsWith("InlineErrorStatus")) {
				return true;
			}
		}
		return false;
	}

	private static Drawable proMark(Activity main, int id) {
		// Index 2 of getCompoundDrawables is the right-hand drawable.
		return ((TextView) main.findViewById(id)).getCompoundDrawables()[2];
	}

	@Test
	public void homeScreenShowsItsButtonsAndAsksForAnAd() {
		Activity main = App.launch();
		assertTrue(main instanceof Main);
		for (int id : new int[] { R.id.practice, R.id.timed, R.id.three_strikes, R.id.race, R.id.survival,
				R.id.rounds, R.id.highScores, R.id.stats, R.id.gopro, R.id.sound_toggle_btn, R.id.openfeint }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, main.findViewById(R.id.heyzap).getVisibility());
		assertNotNull(((TextView) main.findViewById(R.id.maintext)).getTypeface());
		assertEquals(R.drawable.sound_btn, shadowOf(main.findViewById(R.id.sound_toggle_btn).getBackground()).getCreatedFromResId());
		// Unpaid, the home screen asks for an ad and marks the three pro modes.
		assertTrue(loggedAdFailure());
		assertNotNull(proMark(main, R.id.race));
		assertNotNull(proMark(main, R.id.survival));
		assertNotNull(proMark(main, R.id.rounds));
	}

	@Test
	public void purchasedHomeScreenHasNoAdsNorProMarks() {
		App.setPurchased();
		Activity main = App.launch();
		assertFalse(loggedAdFailure());
		assertNull(proMark(main, R.id.race));
		assertNull(proMark(main, R.id.survival));
		assertNull(proMark(main, R.id.rounds));
	}

	@Test
	public void proModesAndUpgradeOpenTheUpgradeScreenWhenUnpaid() {
		Activity main = App.launch();
		// Each locked mode and the upgrade button open the upgrade screen, and menu item 4 does
		// too.
		for (int id : new int[] { R.id.race, R.id.survival, R.id.rounds, R.id.gopro }) {
			main.findViewById(id).performClick();
			assertTrue(App.next(main) instanceof UpgradeActivity);
		}
		assertTrue(shadowOf(main).clickMenuItem(4));
		assertTrue(App.next(main) instanceof UpgradeActivity);
	}

	@Test
	public void soundToggleFlipsTheSettingIconMenuAndGame() {
		Activity main = App.launch();
		Button sound = main.findViewById(R.id.sound_toggle_btn);
		sound.performClick();
		// The setting is an int under SOUND_KEY; each read's default is the opposite of the
		// expected value, so a missing key fails.
		assertEquals(0, main.getSharedPreferences(Main.SHARED_PREFS_NAME, 0).getInt(Main.SOUND_KEY, 1));
		assertEquals(R.drawable.sound_btn_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		Menu menu = shadowOf(main).getOptionsMenu();
		// onPrepareOptionsMenu sets item 3's title from the current setting.
		main.onPrepareOptionsMenu(menu);
		assertEquals("Turn Sound On", menu.findItem(3).getTitle().toString());

		main.findViewById(R.id.three_strikes).performClick();
		Activity game = App.next(main);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		answer(game, false);
		// With sound off, a wrong answer doesn't vibrate.
		assertFalse(shadowOf(vibrator).isVibrating());

		// A fresh home screen reads the stored setting, and menu item 3 turns sound back on.
		main = App.launch();
		shadowOf(main).clickMenuItem(3);
		assertEquals(1, main.getSharedPreferences(Main.SHARED_PREFS_NAME, 0).getInt(Main.SOUND_KEY, 0));
		assertEquals(R.drawable.sound_btn, shadowOf(main.findViewById(R.id.sound_toggle_btn).getBackground()).getCreatedFromResId());
		main.onPrepareOptionsMenu(menu);
		assertEquals("Turn Sound Off", menu.findItem(3).getTitle().toString());
		main.findViewById(R.id.three_strikes).performClick();
		game = App.next(main);
		answer(game, false);
		// With sound on, a wrong answer vibrates for 200 ms.
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void helpShowsTheHelpText() {
		Activity main = App.launch();
		shadowOf(main).clickMenuItem(1);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.helpmessagetitle), shadowOf(help).getTitle().toString());
		String message = shadowOf(help).getMessage().toString();
		// The help message joins the help strings with blank lines between them.
		assertTrue(message.startsWith(main.getString(R.string.helpmessage) + "\n\n" + main.getString(R.string.helpmessage1)));
		assertTrue(message.contains(main.getString(R.string.helpmessage5)));
	}
}
