/*
 * Runs one game of arithmetic questions on four answer buttons, in the timed, survival, rounds,
 * race, Three Strikes or practice mode chosen by the "key" extra. setupGameParams sets the
 * difficulty, the score step and the clock from the intent. generateQuestion draws a question and
 * puts its answer on one random button, and the shared click listener scores each tap, updates the
 * mode's counters and draws the next question. One of two Runnables ticks once a second on
 * handlerTimer: updateUI counts down and updateRaceUI handles races and Three Strikes. A tick, a
 * tap or the practice question count ends the game by sending handlerEvent a code, and that code
 * picks the summary passed to GameSummary.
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
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.openfeint.api.resource.Achievement;

import java.util.HashMap;
import java.util.Random;

public class Game extends Activity {
	private static final String TAG = "MA.Game";
	private Context mContext;
	private Resources mRes;
	private TextView mTimerTextView;
	private TextView mQuestionText;
	private TextView mThreeStrikeTextView;
	/**
	 * Running points for every mode except the races. A correct tap adds scoreIncrement, a wrong
	 * tap subtracts it, and the value is never allowed below 0.
	 */
	private int Score =0;
	/**
	 * Holds the view id of the button showing the right answer. generateQuestion sets it, and the
	 * click handler compares it with the tapped view's id.
	 */
	private int currentAnswer=0;
	/**
	 * Points per tap, set per mode in setupGameParams: 2, 3 or 4 by difficulty, 5 for Three
	 * Strikes and 0 for races and practice.
	 */
	private int scoreIncrement=1;
	private int mStartTime;
	private Typeface tf;
	private Random rand = new Random();
	private Handler handlerTimer = new Handler();
    private int mQuestionCount = 1;
    private int mCorrectCount = 0;
    private int mIncorrectCount = 0;
    private int mTimeRemaining = 0;
    /**
     * Streak of correct taps, reset to 0 by any wrong tap. It unlocks achievements when it reaches
     * exactly 25 and exactly 50.
     */
    private int mOF_INAROW_COUNTER = 0;
    private Difficulty diff;
    /**
     * Question goal: the practice "questions" extra (-1 meaning no limit), 25 or 50 for races, and
     * 1000000 for Three Strikes, which ends on strikes instead.
     */
    private int mQuestionsToAsk;
    /**
     * Counts the questions shown in practice mode. generateQuestion advances it only in that mode.
     */
    private int mQuestionCounter;
    private boolean mQuestionsUnlimited=false;
    /**
     * Wrong taps on the current practice question. On the right tap it picks which of the four
     * attempt tallies below is raised, and then it returns to 0.
     */
    private int mPracticeCounter=0;
    private int mPracticeFirst=0;
    private int mPracticeSecond=0;
    private int mPracticeThird=0;
    private int mPracticeFourth=0;
    private SharedPreferences mPrefs;
    private Vibrator viber;
    /**
     * Level 1 to 3, taken from the "s_d" extra in survival or the "r_d" extra in rounds, and -1
     * otherwise. generateQuestion reads it alongside diff to choose operand ranges and operators.
     */
    private int mSurvivalDiff=-1;
    /**
     * Set once the game has ended, so that onResume sends the summary message again instead of
     * offering to continue.
     */
    private boolean finished = false;
    private boolean firststart = true;
    private boolean highscoreBeingEntered = false;
    private MediaPlayer mp;
    private int mGameMode=0;
    /**
     * Rounds state: the round being played, the 1-based question number inside it, and the wrong
     * taps in it.
     */
    private int mRound = 1;
    private int mRoundQuestion = 1;
    private int mRoundErrors = 0;
    private OperatorBag opBag;
    /**
     * Milliseconds put back on the Three Strikes clock for each new question, whether it follows a
     * right tap, a wrong tap or a strike by timeout.
     */
    private int threeStrikeTime=4500;
    
    /**
     * Used as a set of question keys, with key and value the same string, so that generateQuestion
     * can redraw a question it has already shown.
     */
    private HashMap<String, String> questionsAsked = new HashMap<String, String>();
   
	/**
	 * Builds the end-of-game summary from msg.what: 1 for timed, survival and rounds, 2 for races
	 * and Three Strikes, and any other code (3) for practice. The counters bundled first are
	 * shared by all three branches.
	 */
	private Handler handlerEvent = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	Bundle gs_bundle = new Bundle();
        	gs_bundle.putInt("stat_corr_count", mCorrectCount);
        	gs_bundle.putInt("stat_incorr_count", mIncorrectCount);
        	gs_bundle.putInt("stat_questioncount", mCorrectCount+mIncorrectCount);
        	gs_bundle.putInt("s_d", mSurvivalDiff);
        if (msg.what==1) {


    		DBLayer dbl = new DBLayer(mContext);
    		dbl.open();
    		boolean highScore;
    		// Survival and rounds pass their own mode code to checkScore, while the timed modes
    		// use CheckScoreTimed.
    		if (diff==Difficulty.SURVIVAL)
    			highScore = dbl.checkScore(Score,MAVals.SURVIVAL);
    		else if (mGameMode == MAVals.ROUNDS)
    			highScore = dbl.checkScore(Score,MAVals.ROUNDS);
    		else
    			highScore = dbl.CheckScoreTimed(Score);
    		dbl.close();
    		// The summary text grows by formatting the previous text back in as the first %s.
    		String dialogContents="You scored: %s\n";
    		dialogContents = String.format(dialogContents,String.valueOf(Score));
    		if (mGameMode == MAVals.ROUNDS){
    			// mRound is the round being played, so one fewer has been completed.
    			if (mRound == 2)
    				dialogContents = String.format("%sCompleted %s round!\n",dialogContents,String.valueOf(mRound - 1));
    			else 
    				dialogContents = String.format("%sCompleted %s rounds!\n",dialogContents,String.valueOf(mRound - 1));
    		}else{
    			dialogContents = String.format("%s%s of %s correct!\n",dialogContents,String.valueOf(mCorrectCount),String.valueOf(mCorrectCount+mIncorrectCount));
    		}
    		
    		gs_bundle.putInt("score", Score);
    		gs_bundle.putString("summary", dialogContents);
    		gs_bundle.putBoolean("highscore", highScore);
        	gs_bundle.putBoolean("pmode", false);
        	gs_bundle.putInt("gameMode", mGameMode);
        	gs_bundle.putInt("rounds", mRound);
        	
        	// The summary opens only once the game is marked finished, and finish() then takes
        	// this game off the back stack.
        	if (finished && !highscoreBeingEntered){
    			Intent gs_activity = new Intent(Game.this, GameSummary.class);
    			gs_activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		gs_activity.putExtras(gs_bundle);
	    		startActivity(gs_activity);
	    		finish();
        	}
        }
        else if (msg.what==2) // summarize races
        {
        	// Race score is the elapsed whole seconds plus two per wrong tap, so lower is better.
        	// For example, 47000 ms with 3 wrong taps gives 47 + 6 = 53.
        	int incorrectscore = mIncorrectCount*2;
        	int score = (race_curTime/1000)+incorrectscore;
        	
        	
    		DBLayer dbl = new DBLayer(mContext);
    		dbl.open();
    		boolean highScore;
    		// Three Strikes ranks its points highest first, races their times lowest first.
    		if (diff == Difficulty.THREE_STRIKES)
    			highScore = dbl.checkScore(Score,mGameMode);
    		else
    			highScore = dbl.checkRaceScore(score,mGameMode);
    		dbl.close();
    		
    		// The summary's mode code comes from diff here, not from mGameMode. Three Strikes also
    		// replaces the race formula's result with the accumulated Score.
    		int gameMode = 0;
    		if (diff == Difficulty.RACE25)
    			gameMode = MAVals.RACE25;
    		else if (diff == Difficulty.RACE50)
    			gameMode= MAVals.RACE50;
    		else if (diff == Difficulty.THREE_STRIKES){
    			gameMode = MAVals.THREE_STRIKES;
    			score = Score;
    		}

    		
    		String dialogContents="Your time: %s\n";
    		dialogContents = String.format(dialogContents,String.valueOf(race_curTime/1000));
    		dialogContents += String.format("+%s wrong answers\n",String.valueOf(mIncorrectCount));
    		dialogContents += String.format("Final Score - %s!\n",String.valueOf(score));
    		
    		// Three Strikes replaces the time-based text entirely with its final score line.
    		if (diff == Difficulty.THREE_STRIKES)
    			dialogContents = String.format("Final Score - %s!\n",String.valueOf(score));
    		
    		gs_bundle.putInt("score", score);
    		gs_bundle.putString("summary", dialogContents);
    		gs_bundle.putBoolean("highscore", highScore);
        	gs_bundle.putBoolean("pmode", false);
        	gs_bundle.putInt("gameMode", gameMode);
        	
        	if (finished && !highscoreBeingEntered){
    			Intent gs_activity = new Intent(Game.this, GameSummary.class);
    			gs_activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		gs_activity.putExtras(gs_bundle);
	    		startActivity(gs_activity);
	    		finish();
        	}
        	
        	
        }
        else
        {
    		// Practice results are counted by the attempt on which the answer was right.
    		// "Questions Answered" shows mQuestionsToAsk, the requested count, not a tally of
    		// taps.
    		String dialogContents = "";
    		// display summary
    		dialogContents = String.format("%sQuestions Answered: %s\n", dialogContents,String.valueOf(mQuestionsToAsk));
    		dialogContents = String.format("%sOn First Attempt: %s\n", dialogContents,String.valueOf(mPracticeFirst));
    		dialogContents = String.format("%sOn Second Attempt: %s\n", dialogContents,String.valueOf(mPracticeSecond));
    		dialogContents = String.format("%sOn Third Attempt: %s\n", dialogContents,String.valueOf(mPracticeThird));
    		dialogContents = String.format("%sOn Fourth Attempt: %s\n", dialogContents,String.valueOf(mPracticeFourth));
    		
    		Intent gs_activity = new Intent(Game.this, GameSummary.class);
    		  gs_activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		gs_bundle.putString("summary", dialogContents);
    		gs_bundle.putBoolean("pmode", true);
    		gs_bundle.putInt("gameMode", MAVals.PRACTICE);
    		gs_activity.putExtras(gs_bundle);
    		startActivity(gs_activity);
    		finish();
        }
        }
	};
	/**
	 * Count-down tick for timed, survival and rounds. Each run removes 1000 ms, shows the whole
	 * seconds left and reposts itself. Once the time is not above 0, it marks the game finished
	 * and sends code 1. Starting from 30000, the run posted at delay 0 shows 29 at once, and the
	 * run about thirty seconds later finds 0 and ends the game.
	 */
	private Runnable updateUI = new Runnable() { 
		public void run() {
			
			if (mTimeRemaining>0)
			{
				mTimeRemaining = mTimeRemaining-1000;
				mTimerTextView.setText(mRes.getString(R.string.label_timeleft) + " - "+String.valueOf((mTimeRemaining/1000)));
				handlerTimer.postDelayed(this, 1000);
				}
			else
			{
		        Message msg = new Message();
		        msg.what = 1;
		        finished = true;
		        handlerEvent.sendMessage(msg); 
			}
			}
	};
	
	/**
	 * Elapsed race time in milliseconds. Each tick adds 1000, and the value is restored from
	 * GameSave.
	 */
	private int race_curTime;
	
	/**
	 * Tick for races and Three Strikes, run once a second. In Three Strikes it counts the question
	 * clock down; when the clock is not above 0 it records a strike, and the third strike ends the
	 * game with code 2. From 4500 the clock reads 3500, 2500, 1500, 500, then -500 (shown as 0),
	 * and the strike lands on the next tick, about five to six seconds after the question appears.
	 */
	private Runnable updateRaceUI = new Runnable() { 
		public void run() {
			if (diff == Difficulty.THREE_STRIKES){
				if (mTimeRemaining>0){
					mTimeRemaining = mTimeRemaining-1000;
					mTimerTextView.setText(mRes.getString(R.string.label_timeleft) + " - "+String.valueOf((mTimeRemaining/1000)));
					mThreeStrikeTextView.setText("Score - "+mCorrectCount*5);
					handlerTimer.postDelayed(this, 1000);
				}else{
					mIncorrectCount++;
					if (mIncorrectCount == 3){
				        Message msg = new Message();
				        msg.what = 2;
				        finished = true;
				        handlerEvent.sendMessage(msg); 
					}else{
						if (mIncorrectCount == 1)
							scoreTV.setText("1 Strike!");
						else if (mIncorrectCount == 2)
							scoreTV.setText("2 Strikes!");
						mTimeRemaining = threeStrikeTime;
						generateQuestion();
						handlerTimer.postDelayed(this, 1000);
					}
						
				}
			}else{
				// The click handler ends the race on the last correct answer and removes this tick;
				// a tick that finds the race already complete ends it here.
				if ((mCorrectCount+1) >mQuestionsToAsk)
				{
			        Message msg = new Message();
			        msg.what = 2;
			        finished = true;
			        handlerEvent.sendMessage(msg); 
				}
				else
				{
					race_curTime=race_curTime+1000;
					mTimerTextView.setText(mRes.getString(R.string.label_time) + " - "+String.valueOf((race_curTime/1000)));
					handlerTimer.postDelayed(this, 1000);
				}
			}
		}
	};
	
	

	
	/**
	 * Order matters here. scoreTV must be looked up before setupGameParams, which writes the race,
	 * strike and round labels into it. The GameSave copy runs after setupGameParams, so the
	 * restored counters and clock override the fresh values, while the mode, mSurvivalDiff and the
	 * labels still come from the intent.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.game);

		mRes = getResources();
		
		MMSDK.initialize(this);
		final RelativeLayout mainbackground = (RelativeLayout) findViewById(R.id.widget0);
		mainbackground.setBackgroundResource(R.drawable.background);
		tf = Typeface.createFromAsset(getAssets(), "fonts/ERDUST__.TTF");
		
		// The screen is portrait unless the isXlarge resource is true and Consts.isPlaybook() is
		// false; in that case it is landscape.
		if (!mRes.getBoolean(R.bool.isXlarge) || Consts.isPlaybook()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		}else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
		
		mTimerTextView = (TextView) findViewById(R.id.timeleft);
		mTimerTextView.setTypeface(tf);
		
		mQuestionText = (TextView) findViewById(R.id.widget32);
		mThreeStrikeTextView = (TextView) findViewById(R.id.three_strike_score);

		mThreeStrikeTextView.setTypeface(tf);

		mContext = this;
		mPrefs = getSharedPreferences(Main.SHARED_PREFS_NAME,MODE_PRIVATE);
		
        // Ads are requested only when the "isPurchased" int in the "MathAttack" preferences is 0,
        // which is also its default.
        SharedPreferences pref = getSharedPreferences("MathAttack",0);
        int isPurchased = pref.getInt("isPurchased", 0);
		
		if (isPurchased == 0) {
			setupAds(false);
		}
		
    	// The correct-answer sound is created once here and restarted on each correct tap;
    	// onDestroy releases it.
    	mp = MediaPlayer.create(this, R.raw.correct);
    	
    	viber = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    	
        // Non-null only when the activity is recreated after a configuration change, carrying the
        // GameSave built in onRetainNonConfigurationInstance.
        final GameSave gamesv = (GameSave)getLastNonConfigurationInstance();

  	  	scoreTV = (TextView)findViewById(R.id.widget33);
  	  	scoreTV.setTypeface(tf);

  	  	final Bundle b = this.getIntent().getExtras();  	 
  	  	// The mode code comes from the "key" extra and defaults to timed medium when absent. diff
  	  	// starts as MEDIUM and stays so if setupGameParams matches no mode.
  	  	mGameMode=b.getInt("key",MAVals.TIMED_MEDIUM);
  	  	
  	  	diff = Difficulty.MEDIUM;
  	  	setupGameParams(b);
  	  	
  	  	if (gamesv != null) 
  	  	{ 
  	  		// get data from memory store
  	  		diff=gamesv.diff;
  	  		mTimeRemaining=gamesv.mTimeRemaining;
  			Score=gamesv.Score;
  			mCorrectCount=gamesv.mCorrectCount;
  	  		mIncorrectCount=gamesv.mIncorrectCount;
  	  		scoreIncrement=gamesv.scoreIncrement;
  	  		mStartTime=gamesv.mStartTime;
  	  		mQuestionsToAsk=gamesv.questions;
  	  		mQuestionCounter=gamesv.questionCounter;
  	  		mQuestionsUnlimited=gamesv.questionsUnlimited;
  	  		mPracticeCounter = gamesv.practiceCounter;
  	  		mPracticeFirst = gamesv.practiceFirst;
  	  		mPracticeSecond = gamesv.practiceSecond;
  	  		mPracticeThird = gamesv.practiceThird;
  	  		mPracticeFourth = gamesv.practiceFourth;
  	  		race_curTime = gamesv.mTime;
  	  		mRound = gamesv.round;
  	  		mRoundQuestion = gamesv.roundQuestion;
  	  		mRoundErrors = gamesv.roundErrors;
  	  	}
	
	    // A new question is drawn even after a restore, because no question or answer is copied
	    // into GameSave. After that, one tick chain is started for the mode, and practice starts
	    // none.
	    generateQuestion();
	    bindButton();
	    
	    if (diff==Difficulty.RACE25 || diff==Difficulty.RACE50 || diff == Difficulty.THREE_STRIKES)
	    {
	    	// Removing the tick before posting it keeps a single chain running; two chains would
	    	// move the clock twice a second. The dialogs below follow the same pattern.
	    	handlerTimer.removeCallbacks(updateRaceUI);
	        handlerTimer.postDelayed(updateRaceUI, 0);
	    }
	    else if (diff == Difficulty.PRACTICE)
	    {
	    }else{
	        handlerTimer.removeCallbacks(updateUI);
	        handlerTimer.postDelayed(updateUI, 0);
	    }
	}
	
	/**
	 * Maps mGameMode to diff, scoreIncrement and a starting clock in milliseconds, and for some
	 * modes also sets labels and question counts. The extras bundle supplies the practice settings
	 * and the survival or rounds level.
	 */
	private void setupGameParams(Bundle b){
  	  	if (mGameMode == MAVals.TIMED_EASY)
  	  	{
  	  		// easy mode
  	  	  	diff = Difficulty.EASY;
  	  	  	scoreIncrement = 2;
  	  		mTimeRemaining = 30000;
  	  	}
  	  	else if (mGameMode==MAVals.TIMED_MEDIUM)
  	  	{
  	  		// medium mode
  	  		diff = Difficulty.MEDIUM;
  	  		scoreIncrement = 3;
  	  		mTimeRemaining = 30000;
  	  	}
  	  	else if (mGameMode ==MAVals.TIMED_HARD)
  	  	{
  	  		// timed hard mode
  	  		diff = Difficulty.HARD;
  	  		scoreIncrement = 4;
  	  		mTimeRemaining = 30000;
  	  	}
  	  	else if (mGameMode == MAVals.PRACTICE)
  	  	{
  	  		diff = Difficulty.PRACTICE;
  	  		scoreIncrement = 0;
  	  		mTimeRemaining = -1;
  	  		// A value of -1 in the "questions" extra means no limit. Practice hides widget33, the
  	  		// same view as scoreTV. The operator flags go into OperatorBag, which generateQuestion
  	  		// asks for each operator code.
  	  		mQuestionsToAsk = b.getInt("questions");
  	  		if (mQuestionsToAsk ==-1)
  	  			mQuestionsUnlimited=true;
  	  		mQuestionCounter =0;
  	  		TextView qCounter = (TextView) findViewById(R.id.widget33);
  	  		qCounter.setVisibility(View.INVISIBLE);
  	  		opBag = new OperatorBag(b.getBoolean("add"),b.getBoolean("sub"),b.getBoolean("mul"),b.getBoolean("div"),b.getBoolean("pow"),b.getBoolean("com"));
  	  	}
  	  	else if (mGameMode==MAVals.RACE25)
  	  	{
  	  		diff = Difficulty.RACE25;
  	  		scoreIncrement = 0;
  	  		mTimeRemaining = 0;
  	  		// Races count the clock up from 0 and finish after the goal number of correct answers.
  	  		// Wrong taps do not advance the question label, but each costs 2 seconds in the final
  	  		// score.
  	  		mQuestionsToAsk = 25;
  	  		mQuestionCounter = 0;
  	  		mCorrectCount = 0;
  	  		scoreTV.setText("Question 1/"+String.valueOf(mQuestionsToAsk));
  	  		if (mRes.getBoolean(R.bool.isXlarge))
  	  			scoreTV.setTextSize(50f);
  	  		else
  	  			scoreTV.setTextSize(30f);

  	  	}
  	  	else if (mGameMode==MAVals.RACE50)
  	  	{
  	  		diff = Difficulty.RACE50;
  	  		scoreIncrement = 0;
  	  		mTimeRemaining=0;
  	  		mQuestionsToAsk = 50;
  	  		mQuestionCounter = 0;
  	  		mCorrectCount = 0;
  	  		scoreTV.setText("Question 1/"+String.valueOf(mQuestionsToAsk));
  	  		if (mRes.getBoolean(R.bool.isXlarge))
  	  			scoreTV.setTextSize(50f);
  	  		else
  	  			scoreTV.setTextSize(30f);
  	  	}
  	  	else if (mGameMode==MAVals.THREE_STRIKES)
  	    {
  	  		diff = Difficulty.THREE_STRIKES;
  	  		scoreIncrement = 5;
  	  		mTimeRemaining = threeStrikeTime;
  	  		// Three Strikes ends on its third strike, not on a question count.
  	  		mQuestionsToAsk = 1000000;
  	  		mQuestionCounter = 0;
  	  		mCorrectCount = 0;
  	  		scoreTV.setText("0 Strikes!");
  	  		if (mRes.getBoolean(R.bool.isXlarge))
  	  			scoreTV.setTextSize(50f);
  	  		else
  	  			scoreTV.setTextSize(30f);
  	  		

  	  	}  	  	
  	  	else if (mGameMode==MAVals.SURVIVAL)
  	  	{
  	  		diff = Difficulty.SURVIVAL;
  	  		// Levels 1 to 3 set a score step of 2, 3 or 4 with 30 seconds on the clock. Any other
  	  		// "s_d" value leaves scoreIncrement at 1 and the clock at 0, so the first tick ends
  	  		// the game.
  	  		mSurvivalDiff = b.getInt("s_d",1);
  	  		if (mSurvivalDiff ==1) 
  	  		{
  	  			scoreIncrement=2;
  	  			mTimeRemaining = 30000;
  	  		}
			if (mSurvivalDiff ==2) 
			{
				scoreIncrement=3;
				mTimeRemaining = 30000;
			}
			if (mSurvivalDiff ==3) 
			{
				scoreIncrement=4;
				mTimeRemaining = 30000;
			}			
		}
  	  	else if (mGameMode == MAVals.ROUNDS)
  	  	{
  	  		diff= Difficulty.ROUNDS;
  	  		// Rounds keeps its "r_d" level in mSurvivalDiff. Level 1 gives 25 seconds per round
  	  		// and a step of 2; levels 2 and 3 give 20 seconds with steps of 3 and 4.
  	  		mSurvivalDiff = b.getInt("r_d",1);
  	  		mRound = 1;
  	  		mRoundQuestion = 1;
  	  		scoreTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
  	  		scoreTV.setText("Round - 0\nScore - "+String.valueOf(Score));
  	  		if (mSurvivalDiff ==1) 
  	  		{
  	  			scoreIncrement=2;
  	  			mTimeRemaining = 25000;
  	  		}
			if (mSurvivalDiff ==2) 
			{
				scoreIncrement=3;
				mTimeRemaining = 20000;
			}
			if (mSurvivalDiff ==3) 
			{
				scoreIncrement=4;
				mTimeRemaining = 20000;
			}			
  	  	}
	}
	
	/**
	 * Loads a banner from the Millennial Media SDK into layout_ad_game and refreshes it every 30
	 * seconds. The listener only logs events, and a creation failure is logged without stopping
	 * the game.
	 */
	private void setupAds(Boolean useLightBackground) {
        try {
            InlineAd inlineAd = InlineAd.createInstance(Consts.getInGameAdId(), (ViewGroup) findViewById(R.id.layout_ad_game));
            inlineAd.setListener(new InlineAd.InlineListener() {
                @Override
                public void onRequestSucceeded(InlineAd inlineAd) {
                    Log.i(TAG, "Inline Ad loaded.");
                }

                @Override
                public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus errorStatus) {
                    Log.i(TAG, errorStatus.toString());
                }

                @Override
                public void onClicked(InlineAd inlineAd) {
                    Log.i(TAG, "Inline Ad clicked.");
                }

                @Override
                public void onResize(InlineAd inlineAd, int width, int height) {
                    Log.i(TAG, "Inline Ad starting resize.");
                }

                @Override
                public void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize) {
                    Log.i(TAG, "Inline Ad resized.");
                }

                @Override
                public void onExpanded(InlineAd inlineAd) {
                    Log.i(TAG, "Inline Ad expanded.");
                }

                @Override
                public void onCollapsed(InlineAd inlineAd) {
                    Log.i(TAG, "Inline Ad collapsed.");
                }

                @Override
                public void onAdLeftApplication(InlineAd inlineAd) {
                    Log.i(TAG, "Inline Ad left application.");
                }
            });

            if (inlineAd != null) {
                inlineAd.setRefreshInterval(30000);
                InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata().
                        setAdSize(InlineAd.AdSize.BANNER);
                inlineAd.request(inlineAdMetadata);
            }
        } catch (MMException e) {
            Log.e(TAG, "Error creating inline ad", e);
        }
	}
	
	/**
	 * Build.VERSION.SDK is the API level as a string. Below level 5 the framework does not call
	 * onBackPressed itself, so non-repeated back and menu presses are routed to it here to open
	 * the pause dialog. All other keys, and all newer devices, get the default handling.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (Double.valueOf(Build.VERSION.SDK) < 5){
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				onBackPressed();
				result = true;
			}else if (Double.valueOf(Build.VERSION.SDK) < 5){
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0){
					onBackPressed();
					result = true;
				} else {
					result = super.onKeyDown(keyCode, event);
				}
			}else{
				result = super.onKeyDown(keyCode, event);
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
	    return result;
	}
	
	/**
	 * Pauses the game: it hides the question so it cannot be read while paused, stops the running
	 * tick, and shows a dialog that back cannot dismiss. Continue restarts the tick at once, and
	 * Quit returns to Main.
	 */
	@Override
	public void onBackPressed() {
		// done for 1.6 or less devices
        TextView a = (TextView) findViewById(R.id.widget32);
        a.setVisibility(View.INVISIBLE);
        
        if (diff != Difficulty.PRACTICE)
        {
        	if (diff==Difficulty.RACE25 || diff==Difficulty.RACE50 || diff == Difficulty.THREE_STRIKES)
        	{
        		handlerTimer.removeCallbacks(updateRaceUI);
        	}
        	else
        	{
        		if (diff!=Difficulty.PRACTICE)
        			handlerTimer.removeCallbacks(updateUI);
        	}
        }
		
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mRes.getString(R.string.title_gamepaused));
        
        builder.setPositiveButton(mRes.getString(R.string.btnlabel_continue), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		
        		TextView a = (TextView) findViewById(R.id.widget32);
                a.setVisibility(View.VISIBLE);
        		if (diff==Difficulty.RACE25 || diff==Difficulty.RACE50|| diff == Difficulty.THREE_STRIKES)
        		{
        			handlerTimer.removeCallbacks(updateRaceUI);
        			handlerTimer.postDelayed(updateRaceUI, 0);
        		}
        		else
        		{
        			if (diff != Difficulty.PRACTICE){
        				handlerTimer.removeCallbacks(updateUI);
        				handlerTimer.postDelayed(updateUI, 0);
        			}
        		}
        	}
        	});
        
        builder.setNegativeButton(mRes.getString(R.string.btnlabel_quit), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		// CLEAR_TOP returns to a Main already in the task instead of stacking a new one on
        		// top of the game.
        		Intent i = new Intent(mContext,Main.class);
        		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		startActivity(i);
        		finish();
		        }
        	});
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
	}
	
	/**
	 * Returns false, so no menu appears. The first call only clears firststart. Later calls hide
	 * the question, stop the tick and call onResume, which shows the resume dialog while the game
	 * is unfinished.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!firststart){
	        TextView a = (TextView) findViewById(R.id.widget32);
	        a.setVisibility(View.INVISIBLE);
			if (diff==Difficulty.RACE25 || diff==Difficulty.RACE50 || diff == Difficulty.THREE_STRIKES)
	    	{
	    		handlerTimer.removeCallbacks(updateRaceUI);
	    	}
	    	else
	    	{
	    		handlerTimer.removeCallbacks(updateUI);
	    	}
			onResume();
		}else
			firststart = false;
		return false;
	}
	
	/**
	 * Stops the tick so the clock does not run while the activity is hidden. Practice has no tick,
	 * so removing updateUI then has no effect.
	 */
	@Override
	protected void onPause() {
	if (diff==Difficulty.RACE25 || diff==Difficulty.RACE50 || diff == Difficulty.THREE_STRIKES)
	{
		handlerTimer.removeCallbacks(updateRaceUI);
	}
	else
	{
		handlerTimer.removeCallbacks(updateUI);
	}
	
	super.onPause();
	}
	
	/**
	 * If the game has ended, the summary message is sent again with the mode's code. Otherwise,
	 * once firststart is cleared, the tick stays stopped until the player picks Continue in a
	 * dialog. In practice this only shows the question again.
	 */
	@Override
	protected void onResume() {
		
		if (diff != Difficulty.PRACTICE)
		{
			if (finished)
			{
		        Message msg = new Message();
		        msg.what = 1;
		        if (diff==Difficulty.RACE25 || diff==Difficulty.RACE50|| diff == Difficulty.THREE_STRIKES)
		        	msg.what = 2;
		        finished = true;
		        handlerEvent.sendMessage(msg); 
			}
			else if (!firststart && diff != Difficulty.PRACTICE)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		        builder.setTitle(mRes.getString(R.string.title_resumegame));
		        
		        builder.setPositiveButton(mRes.getString(R.string.btnlabel_continue), new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int whichButton) {
		        		TextView a = (TextView) findViewById(R.id.widget32);
		                a.setVisibility(View.VISIBLE);
		                if (diff==Difficulty.RACE25 || diff==Difficulty.RACE50 || diff == Difficulty.THREE_STRIKES)
			        	{
			        		handlerTimer.removeCallbacks(updateRaceUI);
			        		handlerTimer.postDelayed(updateRaceUI, 0);
			        	}
			        	else
			        	{
			        		handlerTimer.removeCallbacks(updateUI);
			        		handlerTimer.postDelayed(updateUI, 0);
			        	}
		        		
		        	}
		        	});
		        
		        builder.setNegativeButton(mRes.getString(R.string.btnlabel_quit), new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int whichButton) {
		        		Intent i = new Intent(mContext,Main.class);
		        		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        		startActivity(i);
		        		finish();
				        }
		        	});
		        AlertDialog dialog = builder.create();
		        dialog.setCancelable(false);
		        dialog.show();
			}
		}else
		{
			TextView a = (TextView) findViewById(R.id.widget32);
            a.setVisibility(View.VISIBLE);
		}
		
		RelativeLayout mainbackground = (RelativeLayout) findViewById(R.id.widget0);
		mainbackground.setBackgroundResource(R.drawable.background);

		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The player is made again in onCreate, also after a configuration change.
		if (mp != null)
			mp.release();
		super.onDestroy();
	}
	
	/**
	 * GameSave carries the counters, clocks and practice tallies across a configuration change.
	 * onCreate copies most of them back after setupGameParams, while the mode and labels come from
	 * the intent again.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() 
	{   
		// Get any non-configuration state that you would like to retain:
	    GameSave gs = new GameSave();
    	gs.diff=diff;
    	gs.mCorrectCount=mCorrectCount; // amount of correct
    	gs.mIncorrectCount=mIncorrectCount; //amount incorrect
    	gs.mQuestionCount=mQuestionCount; //amount asked 
    	gs.mTimeRemaining=mTimeRemaining; // time remaining for single 
    	gs.Score=Score;	//Score for singles
    	gs.scoreIncrement=scoreIncrement;	
    	gs.mStartTime=mStartTime;
    	gs.finished=finished;
    	gs.highscoreBeingEntered=highscoreBeingEntered;
    	gs.questions=mQuestionsToAsk;
    	gs.questionCounter=mQuestionCounter;
    	gs.questionsUnlimited=mQuestionsUnlimited;
    	gs.practiceCounter=mPracticeCounter;
    	gs.practiceFirst = mPracticeFirst;
    	gs.practiceSecond = mPracticeSecond;
    	gs.practiceThird = mPracticeThird;
    	gs.practiceFourth = mPracticeFourth;
    	gs.mTime = race_curTime; // elapsed race time
    	gs.round = mRound;
    	gs.roundQuestion = mRoundQuestion;
    	gs.roundErrors = mRoundErrors;
    	return gs;
	}
	
	private void postAchievement(String achievementID)
	{
		new Achievement(achievementID).unlock();
	}
	
	/**
	 * Installs the shared tap handler on one answer button; a tap is right when the tapped view's
	 * id equals currentAnswer. Outside practice every tap ends the question: it scores, updates
	 * the mode's counters and label, may end the game, and draws the next question. In practice a
	 * wrong tap only hides that button, so the question stays until it is answered.
	 */
	private void setAnswerClick(Button but){
		View.OnClickListener listen = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The sound preference is read on every tap and defaults to on. It also controls
				// the wrong-answer vibration.
				boolean doSounds = (mPrefs.getInt(Main.SOUND_KEY,1)==1);

				if (diff != Difficulty.PRACTICE)
				{
			    	Boolean correct = false;
					if (view.getId() == currentAnswer){
				        if (doSounds)
				        {
				        	try
				        	{
				        		// Rewinding a sound that is still playing lets quick correct taps
				        		// each restart it. Playback errors are ignored, so scoring
				        		// continues.
				        		if (mp.isPlaying())
				        		{
				        			mp.seekTo(0);
				        		}
				        		mp.start();

				        	}
				        	catch (Exception e)
				        	{
				        		
				        	}
				        }
						Score = Score+scoreIncrement;
						mCorrectCount++;
						correct = true;
						mOF_INAROW_COUNTER++;
						if(mOF_INAROW_COUNTER==25){
							postAchievement(MAVals.OF_25_INAROW);
						}
						if(mOF_INAROW_COUNTER==50){
							postAchievement(MAVals.OF_50_INAROW);
						}
						
						if (diff == Difficulty.THREE_STRIKES){
							mTimeRemaining = threeStrikeTime;
							mThreeStrikeTextView.setText("Score - "+mCorrectCount*5);
						}
						// A round holds 11 correct answers: mRoundQuestion starts at 1 and passes
						// 11 on the eleventh. The bonus is two points per whole second left, so
						// 8400 ms left adds 16, and then the clock is reset for the next round.
						if (mGameMode == MAVals.ROUNDS){
							mRoundQuestion++;
							if (mRoundQuestion > 11){
								mRound++;
								mRoundQuestion = 1;
								mRoundErrors = 0;
								Score = Score + ((mTimeRemaining/1000)*2);
								if (mSurvivalDiff == 1)
									mTimeRemaining = 25000;
								else if (mSurvivalDiff ==2)
									mTimeRemaining = 20000;
								else
									mTimeRemaining = 20000;
							}
						}
					}
					else{
				        if (doSounds)
				        {
				        	viber.vibrate(200);
				        }
						// A wrong tap costs the same points a right tap earns, but Score is
						// floored at 0.
						Score = Score-scoreIncrement;
						mIncorrectCount++;
						if (Score<0)
							Score=0;
						mOF_INAROW_COUNTER=0;
						// In rounds, the second wrong tap within one round removes the count-down
						// tick and ends the game with code 1.
						mRoundErrors++;
						if (mGameMode == MAVals.ROUNDS && mRoundErrors > 1){
							handlerTimer.removeCallbacks(updateUI);
					        Message msg = new Message();
					        msg.what = 1;
					        finished = true;
					        handlerEvent.sendMessage(msg);
						}
					}
					// A race ends as soon as the correct count reaches the goal, and the tick is
					// removed first so it cannot send another end message. The label then shows
					// the next question number; for example, it reads "Question 25/25" after the
					// 24th correct answer.
					if (diff==Difficulty.RACE25 || diff==Difficulty.RACE50)
					{
						if (mQuestionsToAsk==mCorrectCount){
							handlerTimer.removeCallbacks(updateRaceUI);
					        Message msg = new Message();
					        msg.what = 2;
					        finished = true;
					        handlerEvent.sendMessage(msg); 
						}
						scoreTV.setText("Question "+String.valueOf(mCorrectCount+1)+"/"+String.valueOf(mQuestionsToAsk));
					}
					else if (diff == Difficulty.THREE_STRIKES){
						
						
						// A wrong tap is also a strike, and the third ends the game with code 2.
						// The clock is reset for the next question whether the tap was right or
						// wrong.
						if (mIncorrectCount == 3){
					        Message msg = new Message();
					        msg.what = 2;
					        finished = true;
					        handlerEvent.sendMessage(msg); 
						}
						if (mIncorrectCount == 0)
							scoreTV.setText("0 Strikes!");
						else if (mIncorrectCount == 1)
							scoreTV.setText("1 Strike!");
						else if (mIncorrectCount == 2)
							scoreTV.setText("2 Strikes!");
						mTimeRemaining = threeStrikeTime;
					}
					else
					{
						String msg = "";
						if (mGameMode == MAVals.ROUNDS)
							msg = "Round - " + mRound + "\n";
						scoreTV.setText(msg+"Score - "+String.valueOf(Score));
					}
					// Survival adds time for each correct tap, 1000, 1250 or 1500 ms by level, so
					// the clock can grow past its starting 30 seconds.
					if (correct && (diff==Difficulty.SURVIVAL))
					{
						if (mSurvivalDiff==1)
						{ // easy - 1000 extra
							mTimeRemaining=mTimeRemaining+1000;
						}
						else if (mSurvivalDiff==2)
						{
							mTimeRemaining=mTimeRemaining+1250;
						}
						else if (mSurvivalDiff==3)
						{
							mTimeRemaining=mTimeRemaining+1500;
						}
					}
			        // generateQuestion then starts a fade-in on this same view, which replaces the
			        // fade-out started here.
			        TextView a = (TextView) findViewById(R.id.widget32);
			        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
			        a.startAnimation(animation);
			        generateQuestion();
				}
				else // practice mode
				{
					// determine if user got correct answer.
					if (view.getId() == currentAnswer){
						// increment # correct
				        if (doSounds)
				        {
				        	try
				        	{
				        		if (mp.isPlaying())
				        		{
				        			mp.seekTo(0);
				        		}
				        		mp.start();
				        	}
				        	catch (Exception e)
				        	{
				        		
				        	}
				        }
						// Every wrong button is hidden after one tap, and getRandomAnswer never
						// returns the answer. So the count of earlier wrong taps here is 0 to 3.
						if (mPracticeCounter == 0)
							mPracticeFirst++;
						else if (mPracticeCounter ==1)
							mPracticeSecond++;
						else if (mPracticeCounter ==2)
							mPracticeThird++;
						else if (mPracticeCounter == 3)
							mPracticeFourth++;
						
						mPracticeCounter = 0;
						
						generateQuestion();
					}
					else{
				        if (doSounds)
				        {
				        	viber.vibrate(200);
				        }
						// Hiding the wrong button keeps it from being tapped again.
						// generateQuestion shows all four buttons again for the next practice
						// question.
						view.setVisibility(View.INVISIBLE);
						mPracticeCounter++;
					}
				}
			}
		};
		but.setOnClickListener(listen);
	}
	
	/**
	 * Applies the font to the four answer buttons and gives each the same listener, which tells
	 * them apart by view id.
	 */
	private void bindButton()
	{
		Button answerButton1 = (Button)findViewById(R.id.widget28);
		 Button answerButton2 = (Button)findViewById(R.id.widget29);
		 Button answerButton3 = (Button)findViewById(R.id.widget30);
		 Button answerButton4 = (Button)findViewById(R.id.widget31);
		 
		 answerButton1.setTypeface(tf);
		 answerButton2.setTypeface(tf);
		 answerButton3.setTypeface(tf);
		 answerButton4.setTypeface(tf);
		setAnswerClick(answerButton1);
		setAnswerClick(answerButton2);
		setAnswerClick(answerButton3);
		setAnswerClick(answerButton4);
	}
	
	
	 /**
	  * Returns a uniform value from 1 to max-1 by redrawing any zero; for example, getRandNum(13)
	  * gives 1 to 12. max must be at least 2, or the loop never ends.
	  */
	 private int getRandNum(int max)
	 {
		int num;
		 do{
			num = rand.nextInt(max);
		}while(num == 0);
		 return num;
	 }
	 

	 /**
	  * Draws operands and an operator code for the mode, builds the answer and the displayed text,
	  * and redraws if the question key was seen before. It then shows the question and puts the
	  * answer on a random button. In practice it also shows all the buttons and counts questions,
	  * sending code 3 once the count passes the goal.
	  */
	 private void generateQuestion(){
		 int a = 0;
		 int b = 0;
		 int c = 0;
		 // Operands are 1 to 12 in the hard-level modes, which always include rounds and survival
		 // level 3, and 1 to 9 otherwise. c is used only by compound questions.
		 if (diff==Difficulty.HARD || diff==Difficulty.RACE25 || diff==Difficulty.RACE50 || diff == Difficulty.THREE_STRIKES || diff ==Difficulty.ROUNDS || mSurvivalDiff ==3)
		 {
			a = getRandNum(13);
			b = getRandNum(13);
			c = getRandNum(13);
		 }
		 else
		 {
			 a = getRandNum(10);
			 b = getRandNum(10);
			 c = getRandNum(10);
		 }
		 
		 // keep the larger number on the left
		 int tempa = a;
		 int tempb = b;
		 if (a>b){
			 a = tempa;
			 b = tempb;
		 }
		 else{
			 a = tempb;
			 b = tempa;
		 }
		 int answer;
		 String operator;
		 int operatorCode=0;
		 // Practice asks OperatorBag for the operator code. Easy or level 1 gives codes 1 to 5,
		 // medium or level 2 gives 1 to 9, and the remaining modes give 3 to 10. Since rounds
		 // keeps its level in mSurvivalDiff, rounds levels 1 and 2 draw the easy and medium sets.
		 if (diff==Difficulty.PRACTICE) // practice mode.
		 {
			 operatorCode = opBag.getOperator();
		 }else if (diff == Difficulty.EASY || mSurvivalDiff==1){
			do{
				operatorCode = rand.nextInt(6);
			}while(operatorCode == 0);
		 }
		 else if (diff == Difficulty.MEDIUM || mSurvivalDiff==2){
			 do{
				 operatorCode = rand.nextInt(10);
			 }while(operatorCode == 0);
		 }else{
			 do{
					operatorCode = rand.nextInt(11);
				}while(operatorCode < 3); //start past easy and intermediate questions
		 }
		 String compoundQuestion = "";
		 switch (operatorCode) {
			case 1:
				// +
				operator = "+";
				// In any mode other than EASY, addition draws new operands from 1 to 25.
				if (diff != Difficulty.EASY){
					a = getRandNum(26);
					b = getRandNum(26);
				}

				answer=a+b;
				break;
			case 2:
				// -
				operator = "-";
				if (diff != Difficulty.EASY){
					a = getRandNum(26);
					b = getRandNum(26);
				}
				
				// Reordering keeps a >= b, so the difference is never negative; for example, 7 and
				// 19 become 19 - 7 = 12.
				tempa = a;
				tempb = b;
				if (a>b){
					a = tempa;
					b = tempb;
				}
				else{
					a = tempb;
					b = tempa;
				}
				answer=a-b;
				break;
			case 3:
				// x
				operator = "x";	
				answer=a*b;			
				break;
			case 4:
				// /
				operator = "/";
				// The question shown is the product divided by one operand, so the answer is
				// always whole. With a=8 and b=3 it shows 24 / 3 with answer 8; with a=b=5 it
				// shows 25 / 5 with answer 5.
				if (a>b)
					answer=(a*b)/b;
				else
					answer=(a*b)/a;
				break;
			case 5:
				// ^2
				operator = "^";
				answer=a*a;	
				break;
			case 6:
				// ^3
				operator = "^";
				// Cube bases above 5 are redrawn from 1 to 5, which keeps the answers at 125 or
				// less.
				if (a>5){
					do{
						a = rand.nextInt(6);
					}while(a==0);
				}
				answer=a*a*a;	
				break;
			// Compound questions put (a x b) first and then apply c. When a x b is not larger than
			// c, the subtraction is flipped to c minus a bracket chosen by leftOp (1 to 5): 1
			// adds, 2 subtracts and 3 to 5 multiply. With a=3, b=2, c=9 and leftOp 1 it shows 9 -
			// (3+2) with answer 4; with leftOp 3 the answer is 3.
			case 7:
			case 8:
			case 9:
			case 10:
				operator = "";
				int leftOp = getRandNum(6);
				int rightOp = getRandNum(3);
				compoundQuestion="<small>(";
				answer=a*b;
				compoundQuestion+=a +"x"+b;
				if (rightOp ==1)
				{
					answer=answer+c;
					compoundQuestion+=") + "+c+"</small>";
				}
				else if (rightOp==2)
				{
					if (answer>c){
						answer = answer-c;
						compoundQuestion+=") - "+c+"</small>";
					}
					else
					{
						if (leftOp==1)
						{
							compoundQuestion="<small>"+c+" - ("+a +"+"+b+")</small>";
							answer = c-(a+b);
						}
						else if (leftOp==2)
						{
							compoundQuestion="<small>"+c+" - ("+a +"-"+b+")</small>";
							answer = c-(a-b);
						}							
						else
						{
							compoundQuestion="<small>"+c+" - ("+a +"x"+b+")</small>";
							answer = c-(a*b);
						}									
					}
				}
				else
				{
					answer=answer*c;
					compoundQuestion+=") x "+c+"</small>";
				}
				break;
			default:
				// +
				operator = "+";
				answer=a+b;		
				break;
		}
		
		
		// The duplicate key is a, the operator and b after any redraws; compound keys leave out c.
		String question=a+" "+operator+" "+b;
		// mQuestionCounter advances only in practice, so the history is emptied when the 26th
		// practice question is drawn.
		if (mQuestionCounter==25)
		{
			questionsAsked.clear();
		}
		if (questionsAsked.get(question)==null)
		{
			questionsAsked.put(question, question);
		}
		else
		{
			// A repeat triggers a new recursive attempt, which shows its own question, so this
			// call returns. If the recursion runs out of stack, the error is logged and the repeat
			// is shown instead. A redrawn call returns before the practice count below, so only
			// the shown question is counted.
			try
			{
				generateQuestion();
				return;
			}
			catch (StackOverflowError e)
			{
				Log.e("MathAttack","Stack overflow generating questions.");
			}
		}
		
		// The displayed text differs from the key for division, powers and compound questions, and
		// Html.fromHtml renders their small and superscript tags.
		if (operatorCode==4)
		{
			if (a>b)
				question = (a*b)+" "+operator+" "+b;
			else
				question = (a*b)+" "+operator+" "+a;
		}
		if (operatorCode==5)
		{
				question = a+"<small><small><SUP>2</SUP></small></small>";
		}
		if (operatorCode==6)
		{
				question = a+"<small><small><SUP>3</SUP></small></small>";
		}
		
		if(operatorCode==7||operatorCode==8||operatorCode==9||operatorCode==10)
			question = compoundQuestion;
		
        TextView questionText = (TextView) findViewById(R.id.widget32);
        questionText.setText(Html.fromHtml(question));
        questionText.setTypeface(tf);
        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        questionText.startAnimation(animation);

        // buttons
		 Button answerButton1 = (Button)findViewById(R.id.widget28);
		 Button answerButton2 = (Button)findViewById(R.id.widget29);
		 Button answerButton3 = (Button)findViewById(R.id.widget30);
		 Button answerButton4 = (Button)findViewById(R.id.widget31);
		 if (diff==Difficulty.PRACTICE)
		 {
			 //make sure buttons are visible
			 answerButton1.setVisibility(View.VISIBLE);
			 answerButton2.setVisibility(View.VISIBLE);
			 answerButton3.setVisibility(View.VISIBLE);
			 answerButton4.setVisibility(View.VISIBLE);
			 // With a goal of 10, the label reads "Question 10 of 10" on the last question.
			 // Answering it raises the counter to 11, which sends code 3. An unlimited goal never
			 // ends by count.
			 mQuestionCounter++;
			 if (mQuestionsUnlimited==false)
			 {
				 if (mQuestionCounter<=mQuestionsToAsk)
				 {
					 mTimerTextView.setText(String.format("Question %s of %s", mQuestionCounter,mQuestionsToAsk));
				 }
				 else
				 {
					 Message msg = new Message();
				     msg.what = 3;
				     finished = true;
				     handlerEvent.sendMessage(msg); 
				 }
			 }
		 }
		 // Every button first gets a distractor, and then one chosen button is overwritten with
		 // the answer. Distractors may repeat each other but never equal the answer.
		 answerButton1.setText(getRandomAnswer(answer));
		 answerButton2.setText(getRandomAnswer(answer));
		 answerButton3.setText(getRandomAnswer(answer));
		 answerButton4.setText(getRandomAnswer(answer));
		 do{
					rand.nextInt(5);
					// answerSlot in 1..4 picks the button holding the answer, and 0 is redrawn.
					// currentAnswer stores that button's view id, which the click handler compares
					// against.
					int answerSlot = rand.nextInt(5);
					if(answerSlot != 0) //if its not zero
					{
						switch(answerSlot)
						{
						case 1:// button 1 is the answer
							currentAnswer = R.id.widget28;
							answerButton1.setText(Integer.toString(answer));	
							break;
						case 2:
							currentAnswer = R.id.widget29;
							answerButton2.setText(Integer.toString(answer));
							break;
						case 3:
							currentAnswer = R.id.widget30;
							answerButton3.setText(Integer.toString(answer));
							break;
						case 4:
							currentAnswer = R.id.widget31;
							answerButton4.setText(Integer.toString(answer));
							break;
						}
						break;
					}		
				}while(true);
		
	}
	 
	/**
	 * Picks a wrong answer from 0 to 99 when the answer is above 10, or from 0 to 9 otherwise,
	 * redrawing while it equals the answer. For an answer of 144 or a negative answer, the first
	 * draw always differs.
	 */
	private String getRandomAnswer(int answer){
		int otherAnswer;
		do{
			if (answer >10)
				otherAnswer = rand.nextInt(100);
			else
				otherAnswer = rand.nextInt(10);
		} while (otherAnswer == answer);
		return String.valueOf(otherAnswer);
	}

	/**
	 * Status label (widget33) showing race progress, the strike count, or the round and score.
	 * onCreate finds it before setupGameParams writes to it, and practice hides it.
	 */
	private TextView scoreTV;
		
}
