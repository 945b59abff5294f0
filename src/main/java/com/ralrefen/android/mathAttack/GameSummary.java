/*
 * Shows the end-of-game screen. It reads the round's results from the launching intent's extras
 * and displays the summary text. In onCreate it also writes one stats row and updates achievements
 * and the play counter kept in SharedPreferences. Every exit path writes a row to the scores table
 * under a player name: the main menu button, the back key, non-practice replay, and both buttons
 * of the high score dialog. The last used name is shared through the hsName preference, and mScore
 * and mGameMode decide both the stored rows and which achievements are posted.
 */
package com.ralrefen.android.mathAttack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.openfeint.api.resource.Achievement;

public class GameSummary extends Activity {
	private int mCorrectCount;
	private int mIncorrectCount;
	private int mQuestionCount;
	private Context mCtx;
	private int mGameMode;
	/**
	 * Read from the s_d extra and sent back on replay under r_d or s_d, depending on the mode.
	 */
	private int mSurvivalDiff;
	private SharedPreferences mSettings;
	private int mScore;
	private EditText mHsName;

	final int DIP_WIDTH = 320;
	final int DIP_HEIGHT = 53;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mCtx = this;

		// The default preferences hold hsName, the last name entered, and roundcounter, the
		// running count of finished rounds.
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(R.layout.gamesummary);

		// Allow landscape on xlarge devices
		Resources res = getResources();
		// Extra-large screens lock to landscape unless isPlaybook is true; every other device
		// locks to portrait.
		if (res.getBoolean(R.bool.isXlarge) && !Consts.isPlaybook()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.gs_rl);

		rl.setBackgroundResource(R.drawable.background);

		// The launching intent must carry extras, or b is null; missing keys read as false, 0 or
		// null.
		Bundle b = getIntent().getExtras();
		String contents = b.getString("summary");
		mCorrectCount = b.getInt("stat_corr_count");
		mIncorrectCount = b.getInt("stat_incorr_count");
		// The question total is derived rather than read; for example, 18 correct and 2 incorrect
		// gives 20.
		mQuestionCount = mCorrectCount + mIncorrectCount;

		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/erasdust.ttf");

		TextView title = (TextView) findViewById(R.id.gs_title);
		TextView summary_text = (TextView) findViewById(R.id.gs_text);
		Button hsBtn = (Button) findViewById(R.id.gs_highscore);
		Button mmBtn = (Button) findViewById(R.id.gs_mainmenu);
		Button replayBtn = (Button) findViewById(R.id.retry);
		mHsName = (EditText) findViewById(R.id.gs_highscorename);

		title.setTypeface(tf2);
		summary_text.setTypeface(tf2);
		hsBtn.setTypeface(tf2);
		mmBtn.setTypeface(tf2);
		replayBtn.setTypeface(tf2);

		Boolean hs = b.getBoolean("highscore");
		Boolean pmode = b.getBoolean("pmode");
		mGameMode = b.getInt("gameMode");
		mSurvivalDiff = b.getInt("s_d");
		mScore = b.getInt("score");

		if (!hs)
			hsBtn.setEnabled(false);

		if (pmode) {
			hsBtn.setVisibility(View.GONE);
		}

		hsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showHsDialog();
			}
		});

		mmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				saveHighScore();
				Intent intent = new Intent(GameSummary.this, Main.class);
				// CLEAR_TOP brings an existing Main back to the front and removes the activities
				// stacked above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				GameSummary.this.startActivity(intent);
				GameSummary.this.finish();
			}
		});

		replayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A practice replay opens PracticeSetup without saving a score and without
				// finishing this screen.
				if (mGameMode == MAVals.PRACTICE) {
					Intent intent = new Intent(GameSummary.this, PracticeSetup.class);
					GameSummary.this.startActivity(intent);
				} else {
					saveHighScore();

					Bundle b = new Bundle();
					b.putInt("key", mGameMode);
					// Game reads the difficulty under a mode-specific key: mode 8 (ROUNDS) sends
					// r_d, and any other mode sends s_d.
					b.putInt(mGameMode == MAVals.ROUNDS ? "r_d" : "s_d", mSurvivalDiff);

					Intent intent = new Intent(GameSummary.this, Game.class);
					intent.putExtras(b);
					GameSummary.this.startActivity(intent);

					GameSummary.this.finish();
				}
			}
		});

		// Populate the summary text, based on the intent string passed through
		summary_text.setText(contents);

		// Hides the high score button in every case. The name is taken from mHsName instead,
		// pre-filled with the last saved hsName.
		hsBtn.setVisibility(View.GONE);
		mHsName.setText(mSettings.getString("hsName", ""));
		mHsName.setSingleLine();

		if (pmode) {
			mHsName.setVisibility(View.GONE);
		}

		// Clearing focus and hiding the soft keyboard stops the name field from opening the
		// keyboard as the screen appears.
		mHsName.clearFocus();

		// Hide the soft keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mHsName.getWindowToken(), 0);

		// One stats row is written each time onCreate runs, whether or not a score is saved later.
		DBLayer dbl = new DBLayer(mCtx);
		dbl.open();

		dbl.addRoundStats(mScore, mQuestionCount, mCorrectCount, mIncorrectCount, mGameMode);

		dbl.close();

		submitToOpenFeint();

	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		// getIntrinsicHeight returns -1 when the drawable has no intrinsic size. In that case the
		// current configuration and display metrics are re-applied before the background is set
		// again.
		Drawable d = getResources().getDrawable(R.drawable.background);

		if (d.getIntrinsicHeight() == -1) {
			Resources res = getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			res.updateConfiguration(conf, dm);
		}

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.gs_rl);

		rl.setBackgroundResource(R.drawable.background);
		super.onResume();
	}

	/**
	 * Each threshold is tested on its own, so one round can post several achievements. For
	 * example, a timed score of 80 posts the 25, 50 and 75 ids. The calls repeat on every round
	 * that meets a threshold.
	 */
	private void submitToOpenFeint() {

		// Post Task achievements

		if (mScore >= 25 && (mGameMode == MAVals.TIMED_EASY ||
				mGameMode == MAVals.TIMED_MEDIUM ||
				mGameMode == MAVals.TIMED_HARD)) {
			postAchievement(MAVals.OF_TOTAL25);
		}

		if (mScore >= 50 && (mGameMode == MAVals.TIMED_EASY ||
				mGameMode == MAVals.TIMED_MEDIUM ||
				mGameMode == MAVals.TIMED_HARD)) {
			postAchievement(MAVals.OF_TOTAL50);
		}

		if (mScore >= 75 && (mGameMode == MAVals.TIMED_EASY ||
				mGameMode == MAVals.TIMED_MEDIUM ||
				mGameMode == MAVals.TIMED_HARD)) {
			postAchievement(MAVals.OF_TOTAL75);
		}

		// Perfection needs zero wrong answers and more than 10 questions, so at least 11 correct.
		if (mGameMode == MAVals.TIMED_EASY && mIncorrectCount == 0 && mQuestionCount > 10) {
			postAchievement(MAVals.OF_EASY_PERFECTION);
		}

		if (mGameMode == MAVals.TIMED_MEDIUM && mIncorrectCount == 0 && mQuestionCount > 10) {
			postAchievement(MAVals.OF_MEDIUM_PERFECTION);
		}

		if (mGameMode == MAVals.TIMED_HARD && mIncorrectCount == 0 && mQuestionCount > 10) {
			postAchievement(MAVals.OF_HARD_PERFECTION);
		}

		// Race scores are times, where lower is better; a RACE25 score of 44 posts both the
		// under-50 and under-45 ids.
		if (mGameMode == MAVals.RACE25 && mScore < 50) {
			postAchievement(MAVals.OF_RACE25_UNDER50);
		}

		if (mGameMode == MAVals.RACE25 && mScore < 45) {
			postAchievement(MAVals.OF_RACE25_UNDER45);
		}

		if (mGameMode == MAVals.RACE50 && mScore < 100) {
			postAchievement(MAVals.OF_RACE50_UNDER100);
		}

		if (mGameMode == MAVals.RACE50 && mScore < 90) {
			postAchievement(MAVals.OF_RACE50_UNDER90);
		}

		if (mGameMode == MAVals.SURVIVAL && mScore >= 100) {
			postAchievement(MAVals.OF_SURVIVAL_100);
		}

		if (mGameMode == MAVals.SURVIVAL && mScore >= 200) {
			postAchievement(MAVals.OF_SURVIVAL_200);
		}

		if (mGameMode == MAVals.THREE_STRIKES && mScore >= 200) {
			postAchievement(MAVals.OF_THREESTRIKES_250);
		}

		if (mGameMode == MAVals.THREE_STRIKES && mScore >= 300) {
			postAchievement(MAVals.OF_THREESTRIKES_500);
		}

		// Fetch number of times played from storage and increment
		int numberOfPlays = mSettings.getInt("roundcounter", 0);
		numberOfPlays++;

		float numPlays = numberOfPlays;
		// The value is numPlays as a percentage of 100 games, which equals numPlays. Example: 37
		// plays gives 37.0 here and 14.8 for the 250-game goal below. For the 250-game goal, plays
		// 1 and 2 give 0.4 and 0.8, which fall under 1.0 and are skipped.
		float percentComplete = ((float) (numPlays / 100.0)) * 100;

		if (percentComplete >= 1.0) {
			updateAchievementProgression(MAVals.OF_GAMESTOTAL_100, percentComplete);
		}

		percentComplete = ((float) (numPlays / 250.0)) * 100;

		if (percentComplete >= 1.0) {
			updateAchievementProgression(MAVals.OF_GAMESTOTAL_250, percentComplete);
		}

		// Store the new number of times played
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt("roundcounter", numberOfPlays);
		editor.commit();
	}

	/**
	 * Unlocks the achievement through the OpenFeint library, by id string.
	 */
	private void postAchievement(String achievementID) {
		new Achievement(achievementID).unlock();
	}

	private void updateAchievementProgression(String achievementID, float progress) {
		new Achievement(achievementID).updateProgression(progress);
	}

	/**
	 * The name is limited to 10 characters and starts as the last saved hsName. Both buttons store
	 * the typed name, add a score row and leave this screen; unlike saveHighScore, an empty name
	 * is stored as empty.
	 */
	private void showHsDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mCtx);

		alert.setTitle("High Score!");
		alert.setMessage("Enter your name:");

		final EditText input = new EditText(mCtx);

		input.setPadding(5, 0, 5, 0);

		int maxLength = 10;
		InputFilter[] filterArray = new InputFilter[1];

		filterArray[0] = new InputFilter.LengthFilter(maxLength);
		input.setFilters(filterArray);
		input.setSingleLine();

		alert.setView(input);

		input.setText(mSettings.getString("hsName", ""));
		alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText();
				String name = value.toString();

				SharedPreferences.Editor editor = mSettings.edit();
				editor.putString("hsName", name);
				editor.commit();

				DBLayer dbbl = new DBLayer(mCtx);
				dbbl.open();
				dbbl.addScore(name, mScore, mGameMode);
				dbbl.close();

				Intent intent = new Intent(GameSummary.this, Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				GameSummary.this.startActivity(intent);
				GameSummary.this.finish();
			}
		});

		alert.setNegativeButton("Save & Replay", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText();
				String name = value.toString();

				SharedPreferences.Editor editor = mSettings.edit();
				editor.putString("hsName", name);
				editor.commit();

				DBLayer dbbl = new DBLayer(mCtx);
				dbbl.open();
				dbbl.addScore(name, mScore, mGameMode);
				dbbl.close();

				// Practice replays open PracticeSetup and leave this activity running; any other
				// mode restarts Game and finishes this screen.
				if (mGameMode == MAVals.PRACTICE) {
					Intent intent = new Intent(GameSummary.this, PracticeSetup.class);
					GameSummary.this.startActivity(intent);
				} else {
					Bundle b = new Bundle();
					b.putInt("key", mGameMode);
					b.putInt(mGameMode == MAVals.ROUNDS ? "r_d" : "s_d", mSurvivalDiff);

					Intent intent = new Intent(GameSummary.this, Game.class);
					intent.putExtras(b);
					GameSummary.this.startActivity(intent);

					GameSummary.this.finish();
				}
			}
		});

		alert.show();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Build.VERSION.SDK is a string, parsed here and compared with ECLAIR (5). For example,
		// "4" gives 4.0, which is below 5.0, so the back key is handled here.
		if ((Double.valueOf(Build.VERSION.SDK)) < (Double.valueOf(Build.VERSION_CODES.ECLAIR))) {
			// SDKs before Eclair have no onBackPressed - intercept the back key
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		// Unlike the main menu button, this starts Main without CLEAR_TOP and then finishes this
		// screen.
		saveHighScore();
		Intent i = new Intent(mCtx, Main.class);

		startActivity(i);
		finish();
	}

	/**
	 * Adds a score row on each call, whatever the score, with an empty name replaced by Einstein.
	 * The name is also saved as hsName so the next summary pre-fills it.
	 */
	public void saveHighScore() {
		String name = mHsName.getText().toString();
		if (name.length() == 0) {
			name = "Einstein";
		}

		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString("hsName", name);
		editor.commit();

		DBLayer dbbl = new DBLayer(mCtx);
		dbbl.open();
		dbbl.addScore(name, mScore, mGameMode);
		dbbl.close();
	}

}
