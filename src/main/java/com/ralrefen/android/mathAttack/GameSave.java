/*
 * Plain mutable holder for a game in progress: score, question and answer counters, mode, practice
 * and round counters, and time values. It has public fields only and no methods.
 */
package com.ralrefen.android.mathAttack;

public class GameSave {

	public int Score = 0;
	public int mQuestionCount = 0;
	public int mCorrectCount = 0;
	public int mIncorrectCount = 0;
	public int mStartTime;

	public Difficulty diff;
	public boolean finished;
	public int questionCounter;
	public int questions;
	public boolean questionsUnlimited = false;
	public int scoreIncrement;
	public boolean highscoreBeingEntered;
	public int practiceCounter = 0;
	public int practiceFirst = 0;
	public int practiceSecond = 0;
	public int practiceThird = 0;
	public int practiceFourth = 0;
	public int round;
	public int roundQuestion;
	public int roundErrors;

	public int mTime = 0;
	public int mTimeRemaining = 0;

}
