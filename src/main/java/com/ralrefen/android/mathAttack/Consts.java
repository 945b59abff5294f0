/*
 * Holds preference key names and ad id strings, and picks the ad id pair at run time: getAdId and
 * getInGameAdId ask isPlaybook, which checks the os.name system property, and return the playbook
 * ids on that platform and the droid ids anywhere else.
 */
package com.ralrefen.android.mathAttack;

public class Consts {

	public static final String PREFS_NAME = "MathAttack";
	public static final String PREF_PURCHASED = "isPurchased";
	public static boolean isVodafone = false;
	
	public static String playbookMMAdId = "YOUR_PLAYBOOK_AD_ID";
	public static String playbookMMInGameAdId = "YOUR_PLAYBOOK_INGAME_AD_ID";
	public static String droidMMAdId = "YOUR_ANDROID_AD_ID";
	public static String droidMMInGameAdId = "YOUR_ANDROID_INGAME_AD_ID";
	
	public static String settingsLoc = "YOUR_LICENSE_KEY_PART_1";
	
	public static String testingAds = "YOUR_LICENSE_KEY_PART_2";
	
	/**
	 * Reads testingAds at call time; the field is public and not final, so this returns whatever
	 * value was last assigned to it.
	 */
	public static String getTestingKeys() {
		String tmp = testingAds;
		return tmp;
	}
	
	/**
	 * True only when os.name is exactly the lowercase string qnx; the comparison is
	 * case-sensitive.
	 */
	public static boolean isPlaybook() {
		return (System.getProperty("os.name").equals("qnx"));
	}
	
	public static String getAdId() {
		 return isPlaybook() ? playbookMMAdId : droidMMAdId;
	}
	
	public static String getInGameAdId() {
		 return isPlaybook() ? playbookMMInGameAdId : droidMMInGameAdId;
	}
	
}
