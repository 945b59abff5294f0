/*
 * Lists game modes and difficulty levels as enum constants.
 */
package com.ralrefen.android.mathAttack;

public enum Difficulty {
	EASY, MEDIUM, HARD, EXTREME, PRACTICE, SURVIVAL, RACE25, RACE50, ROUNDS, THREE_STRIKES
}
