package com.ralrefen.android.mathAttack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Starts screens as Android does: the launcher activity through the manifest, and every other one
 * from the intent that the program itself sent.
 */
public final class App {

	/** Resolves the manifest's launcher intent and starts that activity. */
	public static Activity launch() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(ctx.getPackageName());
		ResolveInfo info = ctx.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return start(intent);
	}

	/** Starts the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the given one started last, once the main looper has run. */
	public static <T extends Activity> T next(Activity from) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		return start(intent);
	}

	/** Starts a game from a button on the home screen, picking a dialog item when one is given. */
	public static Activity play(int button, int item) {
		Activity main = launch();
		main.findViewById(button).performClick();
		if (item >= 0) {
			chooseItem(item);
		}
		return next(main);
	}

	/** Starts a tab's activity from its spec, as the tab host would. */
	public static Activity tab(TabActivity tabs, String tag) {
		return start(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent());
	}

	/** Marks the app as bought, as the upgrade screen does after a purchase. */
	public static void setPurchased() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MathAttack", 0);
		prefs.edit().putInt("isPurchased", 1).commit();
	}

	/** Picks an item of the list dialog shown last. */
	public static void chooseItem(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Presses a button of the dialog shown last. */
	public static void pressButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/**
	 * Taps the right answer in a game, or a wrong one still shown. The looper is not run, as its
	 * animations would move the game's clock on.
	 */
	public static void answer(Activity game, boolean right) {
		int correct = ReflectionHelpers.getField(game, "currentAnswer");
		for (int id : new int[] { R.id.widget28, R.id.widget29, R.id.widget30, R.id.widget31 }) {
			View button = game.findViewById(id);
			if ((id == correct) == right && button.getVisibility() == View.VISIBLE) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no such answer shown");
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}
}
