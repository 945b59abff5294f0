/*
 * Shows correct and incorrect totals for the most recent N plays and the most recent M plays,
 * filtered by a chosen game mode. Three spinners write the shared fields mTypeSelected,
 * mQuestionsSelected and mQuestions2Selected. Each selection calls loadStats with those values.
 * loadStats opens a DBLayer and runs one query per window, summing the rows and writing the result
 * into statsBodyText, then closes the cursor and the database. A menu item clears all stats after
 * a confirmation dialog and brings StatsTabs back.
 */
package com.ralrefen.android.mathAttack.stats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrefen.android.mathAttack.DBLayer;
import com.ralrefen.android.mathAttack.MAVals;
import com.ralrefen.android.mathAttack.R;

public class AdvancedStatsUpgrade extends Activity{
	
	private DBLayer dbl;
	private final int MENU_ITEM_CLEARSTATS = 0;
	private SharedPreferences mSettings;
	private TextView statsBodyText;
	/**
	 * Running totals are rebuilt by loadStats on each call. The first three are reset between the
	 * two windows, so they hold only the current window's sums.
	 */
	private int mTotalQuestions = 0;
	private int mTotalIncorrect = 0;
	private int mTotalCorrect = 0;
	
	private int mTotalQuestionsTimed = 0;
	private int mTotalIncorrectTimed = 0;
	private int mTotalCorrectTimed = 0;
	
	private int mTotalQuestionsThreeStrike = 0;
	private int mTotalIncorrectThreeStrike = 0;
	private int mTotalCorrectThreeStrike = 0;
	
	private int mTotalQuestionsRace25 = 0;
	private int mTotalIncorrectRace25 = 0;
	private int mTotalCorrectRace25 = 0;
	
	/**
	 * The mode code passed to loadStats: 0 means all modes, 1 means timed, and MAVals codes choose
	 * a single mode.
	 */
	private int mTypeSelected = 0;
	
	/**
	 * The defaults match the round spinners' starting entries: index 0 gives 10 and index 1 gives
	 * 25.
	 */
	private int mQuestionsSelected = 10;
	private int mQuestions2Selected = 25;
	
	/**
	 * Holds the last percentage string built by loadStats.
	 */
	String percentComplete = "";
	
    
  	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
      	Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/erasdust.ttf"); 
        
        // Inflate our UI from its XML layout description.
        setContentView(R.layout.advancedstats_upgrade);
        
        //Set activity background
        ScrollView sv = (ScrollView)findViewById(R.id.advstats_sv);
        sv.setBackgroundResource(R.drawable.background);
        
		// Default preferences are read in loadStats, so they must be assigned before the first
		// loadStats call below.
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
                
        statsBodyText = (TextView) findViewById(R.id.stats_body);
             
		Spinner gametypeSpinner = (Spinner) findViewById(R.id.gametypeSpinner);
		Spinner roundSpinner = (Spinner) findViewById(R.id.roundSpinner);
		Spinner roundSpinner2 = (Spinner) findViewById(R.id.roundSpinner2);
		
		//Set fonts for all views
		TextView mTextView = (TextView) findViewById(R.id.gametypeLabel);
		mTextView.setTypeface(typeFace);
		mTextView = (TextView) findViewById(R.id.roundLabel);
		mTextView.setTypeface(typeFace);
		mTextView = (TextView) findViewById(R.id.roundLabel2);
		mTextView.setTypeface(typeFace);
        statsBodyText.setTypeface(typeFace);
        
        //Set game type spinner data source , adapter and listener
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                  this, R.array.gametype_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        gametypeSpinner.setAdapter(adapter);
        gametypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// Spinner positions map to mode codes out of numeric order (2→9, 3→6, 4→7, 5→5,
				// 6→8). Code 0 reaches the unfiltered query in loadStats.
				mTypeSelected = 0;

				// Positions 0 and anything past 6 keep code 0 and load the unfiltered stats. The
				// final call after the chain then reloads using the chosen code.
				if (position == 0)
				{
					mTypeSelected = 0;
					loadStats(false, 0,mQuestionsSelected,mQuestions2Selected);
				}
				else if (position == 1)
					mTypeSelected = 1;
				else if (position == 2)
					mTypeSelected = MAVals.THREE_STRIKES;
				else if (position == 3)
					mTypeSelected = MAVals.RACE25;
				else if (position == 4)
					mTypeSelected = MAVals.RACE50;
				else if (position == 5)
					mTypeSelected = MAVals.SURVIVAL;
				else if (position == 6)
					mTypeSelected = MAVals.ROUNDS;
				else
				{
					mTypeSelected = 0;
					loadStats(false, 0,mQuestionsSelected,mQuestions2Selected);
				}
				
				loadStats(true, mTypeSelected,mQuestionsSelected,mQuestions2Selected);
			}
        	
			// Reloads with the current selections if the spinner reports no selection.
			public void onNothingSelected(AdapterView<?> parentView) {
				loadStats(true, mTypeSelected,mQuestionsSelected,mQuestions2Selected);
			}
		});
                
        // Loads the unfiltered stats with the default window sizes before the round spinners are
        // wired, so text appears right away.
        loadStats(true, 0, 10,25);
        
        //set data source and listener for #1 round length spinner
        adapter = ArrayAdapter.createFromResource(this,
				R.array.rounds_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roundSpinner.setAdapter(adapter);
        roundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Positions 0 to 4 map to 10, 25, 50, 100 and 250 plays. Any other position keeps
				// 10, so position 3 gives a window of 100.
				mQuestionsSelected = 10;
				if (position == 0)
					mQuestionsSelected = 10;
				else if (position == 1)
					mQuestionsSelected = 25;
				else if (position == 2)
					mQuestionsSelected = 50;
				else if (position == 3)
					mQuestionsSelected = 100;
				else if (position == 4)
					mQuestionsSelected = 250;
				loadStats(true, mTypeSelected,mQuestionsSelected,mQuestions2Selected);
			}
			public void onNothingSelected(AdapterView<?> parentView) {
				loadStats(true, mTypeSelected,mQuestionsSelected,mQuestions2Selected);
			}
		});
        
        //Set listener for #2 round length spinner
        //Use same data source from #1 round length spinner
        roundSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Uses the same mapping as the first round spinner, for the second window.
				mQuestions2Selected = 10;
				if (position == 0)
					mQuestions2Selected = 10;
				else if (position == 1)
					mQuestions2Selected = 25;
				else if (position == 2)
					mQuestions2Selected = 50;
				else if (position == 3)
					mQuestions2Selected = 100;
				else if (position == 4)
					mQuestions2Selected = 250;
				loadStats(true, mTypeSelected,mQuestionsSelected,mQuestions2Selected);
			}
			public void onNothingSelected(AdapterView<?> parentView) {
				loadStats(true, mTypeSelected,mQuestionsSelected,mQuestions2Selected);
			}
		});
                
        // The listener is attached first, so it is in place when the adapter and the index-1
        // selection (25 plays) are applied.
        roundSpinner2.setAdapter(adapter);
        roundSpinner2.setSelection(1);
    }
    
    protected void onResume()
    {   

        // Re-applies the background each time the activity returns to the foreground.
        ScrollView sv = (ScrollView)findViewById(R.id.advstats_sv);
        sv.setBackgroundResource(R.drawable.background);
       super.onResume(); 

    }
    
    /**
     * Clears the combined, timed and Race25 totals before a new load.
     */
    private void resetCounts()
    {
    	mTotalQuestions = 0;
    	mTotalIncorrect = 0;
    	mTotalCorrect = 0;
    	mTotalQuestionsTimed = 0;
    	mTotalIncorrectTimed = 0;
    	mTotalCorrectTimed = 0;
    	mTotalQuestionsRace25 = 0;
    	mTotalIncorrectRace25 = 0;
    	mTotalCorrectRace25 = 0;
    	
    }
    
    /**
     * gameMode 1 uses the timed query, 5–9 the mode-filtered query, and anything else the
     * unfiltered one. number and number2 are the sizes of the two windows. Output is built only
     * when the first window has rows.
     */
    private void loadStats(boolean dontAdd, int gameMode, int number, int number2){
    	
		resetCounts();

	    // A new DBLayer is created on each call and opened here, then closed at the end of the
	    // method.
	    dbl = new DBLayer(this);
	    dbl.open();
	    Cursor mCursor;
	      
    	if (gameMode == 1) {
    		mCursor = dbl.fetchAdvancedStatsTimed(number);
    	} else if(gameMode == MAVals.RACE25 || gameMode == MAVals.RACE50 || gameMode == MAVals.SURVIVAL || gameMode == MAVals.ROUNDS || gameMode == MAVals.THREE_STRIKES) {
    		mCursor = dbl.fetchAdvancedStats(number, gameMode);
    	} else {
    		mCursor = dbl.fetchAdvancedStats(number);
    	}  
    	
    	// The activity manages this cursor until it is closed: the first window's cursor before the
    	// second window's query, the last one at the end.
    	startManagingCursor(mCursor);
    	
    	//which game mode (0 is unknown)
        int gameModeDB = 0;
    	
        // The second window is queried only when the first window has rows. Otherwise the else
        // branch shows the no-games message.
        if (mCursor.getCount() > 0) {

	        // Loop to separate the counts for the game types.
	        while (mCursor.moveToNext()) {
	       	        	
	        	// A fresh cursor starts before the first row, so moveToNext visits every row.
	        	// Columns 0, 1 and 2 hold the questions, correct and incorrect counts, and column
	        	// 4 holds the mode.
	        	gameModeDB = mCursor.getInt(4);
	        	
	        	mTotalQuestions = mTotalQuestions + mCursor.getInt(0);
	        	mTotalCorrect = mTotalCorrect + mCursor.getInt(1);
	        	mTotalIncorrect = mTotalIncorrect + mCursor.getInt(2);
	        	
	        	// Timed rows from any of the three difficulty codes are added to one shared timed
	        	// total.
	        	if (gameModeDB == MAVals.TIMED_EASY || gameModeDB == MAVals.TIMED_MEDIUM || gameModeDB == MAVals.TIMED_HARD) {
	        		mTotalQuestionsTimed = mTotalQuestionsTimed + mCursor.getInt(0);
		        	mTotalCorrectTimed = mTotalCorrectTimed + mCursor.getInt(1);
		        	mTotalIncorrectTimed = mTotalIncorrectTimed + mCursor.getInt(2);
		        }        			        	

	        	if (gameModeDB == MAVals.RACE25) {
	        		mTotalQuestionsRace25 = mTotalQuestionsRace25 + mCursor.getInt(0);
		        	mTotalCorrectRace25 = mTotalCorrectRace25 + mCursor.getInt(1);
		        	mTotalIncorrectRace25 = mTotalIncorrectRace25 + mCursor.getInt(2);
		        }
		            	
	        }
	        
	        //Set stats text here
	        
	        
	        int Rounds = mSettings.getInt("roundcounter", 0);
	        
	        String statsBodyString = "";
	        statsBodyString += "Last " + number + " Plays" + "\n";
	        statsBodyString += "# of questions: " + mTotalQuestions + "\n";
	        statsBodyString += "# correct: " + mTotalCorrect + "\n";
	        statsBodyString += "# incorrect: " + mTotalIncorrect + "\n";
	        // Dividing as a double keeps the fraction: 20 correct of 25 gives "80.0".
	        percentComplete = String.valueOf(mTotalQuestions == 0 ? 100.0 : (double) mTotalCorrect / mTotalQuestions * 100);
	        
	        // Because length > 4 is checked, substring(0, 5) stays in range. For example, 7
	        // correct of 9 gives "77.77777777777779", shown as "77.77". Plays without questions
	        // count as 100.
	        if(  percentComplete.length() > 4)
	        	statsBodyString += "% correct: " + percentComplete.substring(0, 5) + "\n";
	        else
	        	statsBodyString += "% correct: " + percentComplete + "\n";
	          
	        // Stops managing before closing, so the activity no longer tracks this cursor once it
	        // is replaced by the second window's cursor.
	        stopManagingCursor(mCursor);
	        mCursor.close();
	        if (gameMode == 1) {
	    		// Chooses the query by the same rule as the first window, but with number2 as the
	    		// size.
	    		mCursor = dbl.fetchAdvancedStatsTimed(number2);
	    	} else if(gameMode == MAVals.RACE25 || gameMode == MAVals.RACE50 || gameMode == MAVals.SURVIVAL || gameMode == MAVals.ROUNDS || gameMode == MAVals.THREE_STRIKES) {
	    		mCursor = dbl.fetchAdvancedStats(number2, gameMode);
	    	} else {
	    		mCursor = dbl.fetchAdvancedStats(number2);
	    	}  
	    	
	    	startManagingCursor(mCursor);
	    	
	    	// Only the combined totals are reset here; the timed and Race25 totals keep adding
	    	// across both windows.
	    	mTotalQuestions = 0;
	    	mTotalCorrect = 0;
	    	mTotalIncorrect = 0;
        	
	    	//Add the last# of games played to the other counts.
	        while (mCursor.moveToNext()) {
	       	  
	        	// In the second query, too, column 4 holds the mode.
	        	gameModeDB = mCursor.getInt(4);
	        	
	        	mTotalQuestions = mTotalQuestions + mCursor.getInt(0);
	        	mTotalCorrect = mTotalCorrect + mCursor.getInt(1);
	        	mTotalIncorrect = mTotalIncorrect + mCursor.getInt(2);
	        	
	        	
	        	if (gameModeDB == MAVals.TIMED_EASY || gameModeDB == MAVals.TIMED_MEDIUM || gameModeDB == MAVals.TIMED_HARD) {
	        		mTotalQuestionsTimed = mTotalQuestionsTimed + mCursor.getInt(0);
		        	mTotalCorrectTimed = mTotalCorrectTimed + mCursor.getInt(1);
		        	mTotalIncorrectTimed = mTotalIncorrectTimed + mCursor.getInt(2);
		        }        			        	

	        	if (gameModeDB == MAVals.RACE25) {
	        		mTotalQuestionsRace25 = mTotalQuestionsRace25 + mCursor.getInt(0);
		        	mTotalCorrectRace25 = mTotalCorrectRace25 + mCursor.getInt(1);
		        	mTotalIncorrectRace25 = mTotalIncorrectRace25 + mCursor.getInt(2);
		        }
	        }
	        
	        // A blank line separates the two window summaries.
	        statsBodyString += "\n";
	        statsBodyString += "Last " + number2 + " Plays" + "\n";
	        statsBodyString += "# of questions: " + mTotalQuestions + "\n";
	        statsBodyString += "# correct: " + mTotalCorrect + "\n";
	        statsBodyString += "# incorrect: " + mTotalIncorrect + "\n";
	        
	        // If the second window has no questions, its counts show 0 and its percentage shows
	        // 100.0.
	        percentComplete = String.valueOf(mTotalQuestions == 0 ? 100.0 : (double) mTotalCorrect / mTotalQuestions * 100);
	        
	        // "80.0" has length 4 and is shown whole, while "100.0" has length 5 and stays "100.0"
	        // after the substring.
	        if(  percentComplete.length() > 4)
	        	statsBodyString += "% correct: " + percentComplete.substring(0, 5) + "\n";
	        else
	        	statsBodyString += "% correct: " + percentComplete + "\n";
	        
	        statsBodyText.setText(statsBodyString);

            
        } else {
        	statsBodyText.setText("No games played in this mode.");
        }
        
        // Closes whichever cursor is current: the first window's when it had no rows, otherwise
        // the second window's.
        stopManagingCursor(mCursor);
        mCursor.close();
        dbl.close();
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	
   	  super.onCreateOptionsMenu(menu);
   	  menu.add(1, MENU_ITEM_CLEARSTATS, 0, "Clear Stats?");
   	  menu.findItem(MENU_ITEM_CLEARSTATS).setIcon(android.R.drawable.ic_menu_delete);

   	  return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      super.onOptionsItemSelected(item);
      // True reports the clear item as handled; any other id returns false.
      boolean result = true;
      
      switch (item.getItemId())
      {
      case MENU_ITEM_CLEARSTATS		:   clearAllStats();					break;
      default: result = false;
      }
     
      return result;
    }
    
    public void clearAllStats() {
    	
    	AlertDialog confirmDelete = new AlertDialog.Builder(this).create();
    	
    	Context context = getApplicationContext();
		confirmDelete.setTitle(context.getString(R.string.clearallstats_dialogtitle));
		confirmDelete.setMessage(context.getString(R.string.clearallstats_dialogbody));
    	
		confirmDelete.setButton(context.getString(R.string.btnlabel_ok), new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
		  	// loadStats closed the database at the end of its last call, so it is opened again
		  	// here.
		  	dbl.open();
		   	dbl.clearAllStats();
		   	dbl.close();
		   	restartThis();
		   	return;} 
	    });
		confirmDelete.setButton2(context.getString(R.string.btnlabel_cancel), new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
	    	  // Cancel does nothing beyond the dialog closing.
	    	  return;} 
	    }); 
		confirmDelete.show();
	}
    
	public void restartThis()
	{
		Intent i = new Intent(this,StatsTabs.class);
		// If StatsTabs is already in the task, the activities above it are finished and it comes
		// to the front, so the cleared stats are loaded again.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
    
}
