/*
 * Starts the app from its launcher activity and walks the home screen's view tree depth first,
 * printing one line per visible leaf view with its resource name, its text, and a (Pro) mark when
 * a right-hand drawable is set.
 */
package com.ralrefen.android.mathAttack;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the app from its launcher activity under Robolectric and
 * prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Activity home = App.launch();
		System.out.println("== " + home.getClass().getSimpleName() + " ==");
		print(home.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// A hidden or gone group hides all its children, so the walk stops there.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
			return;
		}
		// A view with no id prints with an empty name.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = "";
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			text = " \"" + tv.getText() + "\"" + (tv.getCompoundDrawables()[2] != null ? " (Pro)" : "");
		}
		System.out.println(view.getClass().getSimpleName() + " " + id + text);
	}
}
