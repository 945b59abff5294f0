/*
 * Stand-in for an OpenFeint achievement. Unlocking keeps the date it was first unlocked, so an old
 * unlock comes back with its old date; each update posts an Achievement notification.
 */
package com.openfeint.api.resource;

import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;

import java.util.Collections;
import java.util.Date;

public class Achievement {
	public final String resourceID;
	public float percentComplete;
	public Date unlockDate;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	public void unlock() {
		updateProgression(100f);
	}

	public void updateProgression(float percent) {
		if (OpenFeint.getContext() == null) {
			return; // the service was never started
		}
		percentComplete = percent;
		String text = String.format("Achievement %s: %.0f%%", resourceID, percent);
		if (percent >= 100f) {
			String key = "unlocked_" + resourceID;
			long first = OpenFeint.getPreferences().getLong(key, new Date().getTime());
			OpenFeint.getPreferences().edit().putLong(key, first).commit();
			unlockDate = new Date(first);
			text = "Achievement unlocked: " + resourceID;
		}
		new Notification(Notification.Category.Achievement, text,
				Collections.<String, Object>singletonMap("achievement", this)).post();
	}
}
