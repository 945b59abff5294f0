/*
 * Stand-in for OpenFeint's in-game notification: it asks the registered delegate whether it may be
 * shown and then shows it as a Toast.
 */
package com.openfeint.api;

import android.widget.Toast;

import java.util.Map;

public class Notification {
	public enum Category { Achievement }

	public static class Delegate {
		public boolean canShowNotification(Notification notification) {
			return true;
		}
	}

	private static Delegate sDelegate = new Delegate();

	public static void setDelegate(Delegate delegate) {
		sDelegate = delegate;
	}

	private final Category category;
	private final String text;
	private final Map<String, Object> userData;

	public Notification(Category category, String text, Map<String, Object> userData) {
		this.category = category;
		this.text = text;
		this.userData = userData;
	}

	public Category getCategory() {
		return category;
	}

	public Map<String, Object> getUserData() {
		return userData;
	}

	public void post() {
		if (sDelegate.canShowNotification(this)) {
			Toast.makeText(OpenFeint.getContext(), text, Toast.LENGTH_LONG).show();
		}
	}
}
