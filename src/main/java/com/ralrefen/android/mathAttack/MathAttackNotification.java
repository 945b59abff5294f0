/*
 * Decides whether OpenFeint may show a notification. Only achievement notifications are filtered:
 * they are hidden when the unlock is more than ten seconds old, or when partial progress is not a
 * multiple of ten.
 */
package com.ralrefen.android.mathAttack;

import com.openfeint.api.Notification;
import com.openfeint.api.resource.Achievement;

import java.util.Date;

public class MathAttackNotification extends Notification.Delegate {
	public boolean canShowNotification(Notification n){
		boolean ret = true;
		if(n.getCategory() == Notification.Category.Achievement){
			Achievement final_achievement = (Achievement)n.getUserData().get("achievement");
			Date unlockDate = final_achievement.unlockDate;
			if(unlockDate!=null){
				Date time_now = new Date();
				long time_diff = (time_now.getTime()-unlockDate.getTime());
				// The difference is in milliseconds, so 10000 means ten seconds. An unlock 12000
				// ms ago returns false.
				if (time_diff > 10000)
					ret = false;
			}
			if(final_achievement.percentComplete < 100.0){
				/*
				 * Partial progress is only announced in steps of 10 percent
				 */
				if(final_achievement.percentComplete % 10 !=0){
					ret = false;
				}
			}
		}
		return ret;
	}
}
