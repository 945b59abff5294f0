/*
 * Defines the integer game mode codes that are stored in the gametype columns and passed as
 * gameMode and key extras, a set of leaderboard index constants, and the achievement id strings
 * that GameSummary sends to Achievement.
 */
package com.ralrefen.android.mathAttack;

public class MAVals {
	/**
	 * These codes, 1 to 9, are the values saved in both tables; changing one separates rows
	 * already stored under the old code from the new one.
	 */
	public static final int	TIMED_EASY			= 1;
	public static final int	TIMED_MEDIUM		= 2;
	public static final int	TIMED_HARD			= 3;
	public static final int	PRACTICE			= 4;
	public static final int	SURVIVAL			= 5;
	public static final int	RACE25				= 6;
	public static final int	RACE50				= 7;
	public static final int ROUNDS				= 8;
	public static final int THREE_STRIKES		= 9;

	/**
	 * Consecutive leaderboard indices, 0 to 5, kept apart from the game mode codes above.
	 */
	public static final int	SL_LEADER_TIMED			= 0;
	public static final int	SL_LEADER_SURVIVAL		= 1;
	public static final int	SL_LEADER_RACE25 		= 2;
	public static final int	SL_LEADER_RACE50		= 3;
	public static final int	SL_LEADER_ROUNDS		= 4;
	public static final int	SL_LEADER_THREE_STRIKES	= 5;

	/**
	 * Sent verbatim as achievement ids, so each string must match the id registered with the
	 * achievement service.
	 */
	public static final String OF_TOTAL25 = "total_25";
	public static final String OF_TOTAL50 = "total_50";
	public static final String OF_TOTAL75 = "total_75";
	public static final String OF_EASY_PERFECTION = "perfection_easy";
	public static final String OF_MEDIUM_PERFECTION = "perfection_normal";
	public static final String OF_HARD_PERFECTION = "perfection_hard";
	public static final String OF_RACE25_UNDER50 = "race25_50";
	public static final String OF_RACE25_UNDER45 = "race25_45";
	public static final String OF_RACE50_UNDER100 = "race50_100";
	public static final String OF_RACE50_UNDER90 = "race50_90";
	public static final String OF_SURVIVAL_100 = "survival_100";
	public static final String OF_SURVIVAL_200 = "survival_200";
	public static final String OF_GAMESTOTAL_100 = "gamestotal_100";
	public static final String OF_GAMESTOTAL_250 = "gamestotal_250";
	public static final String OF_THREESTRIKES_250 = "threestrikes_250";
	public static final String OF_THREESTRIKES_500 = "threestrikes_500";
	public static final String OF_ROUNDS_5 = "rounds_5";
	public static final String OF_ROUNDS_10 = "rounds_10";
	public static final String OF_50_INAROW = "inarow_50";
	public static final String OF_25_INAROW = "inarow_25";

}
