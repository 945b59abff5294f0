/*
 * Shows a text summary of recent play results and lets the user wipe all stored stats. When the
 * activity is created, it queries the database twice, once for the last 10 plays and once for the
 * last 25, and adds up question, correct and incorrect counts for each window. It then writes them
 * as text with a percentage into one scrolling view. The options menu's clear item opens a confirm
 * dialog. On OK, the dialog deletes the rows and starts the stats tab host again so the summary
 * reloads.
 */
package com.ralrefen.android.mathAttack.stats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrefen.android.mathAttack.DBLayer;
import com.ralrefen.android.mathAttack.MAVals;
import com.ralrefen.android.mathAttack.R;

public class BasicStats extends Activity {
	
	/**
	 * Opened only while onCreate reads the stats and closed at its end, so the clear dialog's
	 * listener has to open it again.
	 */
	private DBLayer dbl;
	private SharedPreferences mSettings;
    /**
     * Menu.NONE is 0, so this item id is 0, and onOptionsItemSelected matches the clear item by
     * this value.
     */
    private final int MENU_ITEM_CLEARSTATS = Menu.NONE;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        dbl = new DBLayer(this);
        dbl.open();
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		// Size of the first window of plays; the same variable is set to 25 for the second window.
		int playsShown = 10;
		Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/erasdust.ttf");		
        setContentView(R.layout.stats);
        ScrollView mainScroll = (ScrollView) findViewById(R.id.stats_sv);
    	mainScroll.setBackgroundResource(R.drawable.background);
        TextView txtScore = (TextView)findViewById(R.id.stats_body);
        txtScore.setTypeface(font);
		int mode = 0;
		int total_questions = 0;
		int total_incorrect = 0;
		int total_correct = 0;
		int total_questions_timed = 0;
		int total_incorrect_timed = 0;
		int total_correct_timed = 0;
		int total_questions_large = 0;
		int total_incorrect_large = 0;
		int total_correct_large = 0;
		double percentCorrect = 0;
		
		// Each row gives questions in column 0, correct in column 1, incorrect in column 2 and the
		// game mode in column 4.
		Cursor c = dbl.fetchBasicStats(playsShown);
		startManagingCursor(c);
		// With no rows the whole summary is skipped and only the no-games message is shown,
		// whatever the round counter holds.
		if(c.getCount() > 0){
			while(c.moveToNext()){
				mode = c.getInt(4);
				total_questions += c.getInt(0);
				total_correct += c.getInt(1);
				total_incorrect += c.getInt(2);	
				if(mode == MAVals.TIMED_EASY || mode == MAVals.TIMED_MEDIUM || mode == MAVals.TIMED_HARD){
					total_questions_timed += c.getInt(0);
					total_correct_timed += c.getInt(1);
					total_incorrect_timed += c.getInt(2);	
				}
				if(mode == MAVals.RACE25){
					total_questions_large += c.getInt(0);
					total_correct_large += c.getInt(1);
					total_incorrect_large += c.getInt(2);	
				}
			}
			// The games-played figure comes from the preference counter, not from the query, so it
			// can differ from the plays summed here.
			int gamesPlayed = mSettings.getInt("roundcounter", 0);
			String body = "# of games played: " + gamesPlayed;
			body = body + "\n\n Last 10 Plays\n";
			body = body + "# of questions: " + total_questions + "\n";
			body = body + "# correct: " + total_correct + "\n";
			body = body + "# incorrect: " + total_incorrect + "\n";
			try{
				// Both counts are turned into doubles so the division keeps its fraction: 7
				// correct of 9 gives 77.77777777777777. Plays without questions count as 100.
				percentCorrect = total_questions == 0 ? 100 : (double) total_correct / total_questions * 100;
			}catch (Exception e){
				percentCorrect = 100;
			}
			String pc = String.valueOf(percentCorrect);
			// Long values are cut to five characters: 77.77777777777777 becomes 77.77 and 100.0
			// stays whole, while 50.0 has only four characters and is shown as it is.
			if(pc.length() > 4){
				body = body + "% correct: " + pc.substring(0, 5) + "\n";
			}else{
				body = body + "% correct: " + pc + "\n";
			}
			// The second window covers the last 25 plays and replaces the cursor from the first
			// window, which is closed here.
			playsShown = 25;
			stopManagingCursor(c);
			c.close();
			c = dbl.fetchBasicStats(playsShown);
			startManagingCursor(c);
			// The overall totals restart from zero so the 25-play figures do not include the sums
			// from the first window.
			total_questions = 0;
			total_incorrect = 0;
			total_correct = 0;
			while(c.moveToNext()){
				// Column 4 holds the mode, as in the first query.
				mode = c.getInt(4);
				total_questions += c.getInt(0);
				total_correct += c.getInt(1);
				total_incorrect += c.getInt(2);	
				if(mode == MAVals.TIMED_EASY || mode == MAVals.TIMED_MEDIUM || mode == MAVals.TIMED_HARD){
					total_questions_timed += c.getInt(0);
					total_correct_timed += c.getInt(1);
					total_incorrect_timed += c.getInt(2);	
				}
				if(mode == MAVals.RACE25){
					total_questions_large += c.getInt(0);
					total_correct_large += c.getInt(1);
					total_incorrect_large += c.getInt(2);	
				}
			}
			// add totals to the scores

			body = body + "\n Last 25 Plays:\n";
			body = body + "# of questions: " + total_questions + "\n";
			body = body + "# correct: " + total_correct + "\n";
			body = body + "# incorrect: " + total_incorrect + "\n";
			try{
				percentCorrect = total_questions == 0 ? 100 : (double) total_correct / total_questions * 100;
			}catch (Exception e){
				percentCorrect = 100;			
			}
			pc = String.valueOf(percentCorrect);
			if(pc.length() > 4){
				body = body + "% correct: " + pc.substring(0, 5) + "\n";
			}else{
				body = body + "% correct: " + pc + "\n";
			}
			txtScore.setText(body);
		}else{
			txtScore.setText("No games played yet.");
		}
        // A closed cursor left managed would be requeried when the screen comes back.
        stopManagingCursor(c);
        c.close();
        // The database is closed once both windows are read; nothing else in onCreate needs it.
        dbl.close();
    }
	@Override
	protected void onResume() {
	    // The background is set again each time the activity comes back to the front, before the
	    // superclass resume runs.
	    ScrollView scrollView = (ScrollView) findViewById(R.id.stats_sv);		
		scrollView.setBackgroundResource(R.drawable.background);
	    super.onResume();
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
    	
        // The item goes in group Menu.FIRST with id MENU_ITEM_CLEARSTATS, and that id lets
        // findItem fetch it to attach the system delete icon.
        menu.add(Menu.FIRST, MENU_ITEM_CLEARSTATS, 0, "Clear Stats?");

        menu.findItem(MENU_ITEM_CLEARSTATS).setIcon(android.R.drawable.ic_menu_delete);
    	
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        super.onOptionsItemSelected(item);
        // Returns true only for the clear item; any other id is reported as not handled.
        boolean returnVal = false;   
        switch(item.getItemId()){
        case MENU_ITEM_CLEARSTATS:
        	clearAllStats();
        	returnVal = true;
        	break;
        }
        return returnVal;
	}
    public void clearAllStats(){
    	// The stats are cleared only from the OK button's listener; building the dialog changes
    	// nothing by itself.
    	AlertDialog adb = new AlertDialog.Builder(BasicStats.this).create();

    	adb.setTitle(getApplicationContext().getString(R.string.clearallstats_dialogtitle));
    	adb.setMessage(getApplicationContext().getString(R.string.clearallstats_dialogbody));

    	final DialogInterface.OnClickListener yes = new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    	        //clear stats in database
    	        dbl.open();
    	        dbl.clearAllStats();
    	        dbl.close();
    	        // After the rows are deleted, the tab host is started again so the summary is
    	        // rebuilt from the emptied database.
    	        restartThis();

    		}
    	};
    	adb.setButton(getApplicationContext().getString(R.string.btnlabel_ok), yes);

    	// The cancel listener does nothing, so the dialog just closes with the stats kept.
    	final DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {

    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    		}

    	};

    	adb.setButton2(getApplicationContext().getString(R.string.btnlabel_cancel), no);
    	adb.show();
    }   
    public void restartThis(){
    	Intent intent;
    	intent = new Intent(this, StatsTabs.class);
    	// With FLAG_ACTIVITY_CLEAR_TOP, a StatsTabs already in the task has the activities above
    	// it removed instead of a second copy being stacked on top.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    }   

}
