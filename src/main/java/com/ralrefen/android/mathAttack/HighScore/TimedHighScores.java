/*
 * Shows up to ten timed-mode high scores in a single text block in the chalk font, and offers a
 * menu action that clears all scores after a confirmation dialog. onCreate opens the database,
 * reads the scores cursor, builds the text and closes both the cursor and the database. Only a
 * confirmed clear reopens the database; it then calls restartThis so HighScoreTabs is brought back
 * and rebuilds its lists.
 */
package com.ralrefen.android.mathAttack.HighScore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrefen.android.mathAttack.DBLayer;
import com.ralrefen.android.mathAttack.R;

public class TimedHighScores extends Activity {
	
	/**
	 * Opened and closed around each use, so it is closed between onCreate and a confirmed clear.
	 */
	private DBLayer dbl;
	/**
	 * The same id is used when adding the menu entry and when matching the selected item.
	 */
	private final int MENU_ITEM_CLEARSCORES = 0;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        dbl = new DBLayer(this);
        dbl.open();
      	Cursor mCursor = dbl.fetchAllScoresTimed();

      	Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/erasdust.ttf"); 
        
        // Inflate our UI from its XML layout description.
        setContentView(R.layout.highscoreadapter);
        
        RelativeLayout l; 
        l = (RelativeLayout)findViewById(R.id.hs_rl);
        l.setBackgroundResource(R.drawable.background);

        TextView scoresView = (TextView) findViewById(R.id.hsl);
        TextView titleView = (TextView) findViewById(R.id.hsl_title);
        
        // Kept only when the cursor has no rows, because the branch below replaces it with an
        // empty string before appending.
        String scoresList = 
        	"\n        Nothing Yet!";
        
        int count = 0;

        // List at most the first 10 scores
        if (mCursor.moveToFirst() ) {
        	// Cleared so the first entry starts the list rather than following the placeholder.
        	scoresList = "";
        	// moveToNext runs before the count check, so the loop ends after the tenth entry or
        	// after the last row, whichever comes first.
        	do {
        		// Column 0 holds the player name and column 1 the score.
        		String name = mCursor.getString(0);
        		String score = mCursor.getString(1);
        		
        		// Each pass appends " \n N.  name - score" to the text so far, so a first row with
        		// score 40 gives " \n 1.  name - 40".
        		scoresList = String.format("%s \n %s.  %s - %s", scoresList, String.valueOf(count + 1), name, score);
        		
        		count++;
        	} while (mCursor.moveToNext() && count < 10); 
        }
                
        scoresView.setText(scoresList);
        scoresView.setTypeface(typeFace);
        
        mCursor.close();
        dbl.close();

        titleView.setTypeface(typeFace);
       
    }
    
    protected void onResume()
    {   
       	// Re-applies the background each time the activity returns to the foreground.
       	RelativeLayout l; 
        l = (RelativeLayout)findViewById(R.id.hs_rl);
        l.setBackgroundResource(R.drawable.background);
        super.onResume(); 
    }
    
    @Override 
    public boolean onCreateOptionsMenu(Menu menu){
    	
   	  super.onCreateOptionsMenu(menu);
   	  
   	  menu.add(1, MENU_ITEM_CLEARSCORES, 0, "Clear Scores?");
   	  
   	  menu.findItem(MENU_ITEM_CLEARSCORES).setIcon(android.R.drawable.ic_menu_delete);

   	  return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      super.onOptionsItemSelected(item);
      
      // True reports the clear item as handled; any other id returns false.
      boolean result = true;
      
      switch (item.getItemId())
      {
      case MENU_ITEM_CLEARSCORES		:   clearAllScores();					break;
      default: result = false;
      }
     
      return result;
    }
    
    public void clearAllScores() {
    	
    	AlertDialog confirmDelete = new AlertDialog.Builder(this).create();
    	
    	Context context = getApplicationContext();
		confirmDelete.setTitle(context.getString(R.string.clearall_dialogtitle));
		confirmDelete.setMessage(context.getString(R.string.clearall_dialogbody));
    	
		confirmDelete.setButton(context.getString(R.string.btnlabel_ok), new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
	    	  // Reopened here because onCreate closed the database after reading the scores.
	    	  dbl.open();
	    	  dbl.clearAllScores();
	    	  dbl.close();
	    	  restartThis();
	    	  return;} 
	    });
		
		confirmDelete.setButton2(context.getString(R.string.btnlabel_cancel), new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
	    	  return;} 
	    }); 
		
		confirmDelete.show();
		
	}
    
	public void restartThis()
	{
		Intent i = new Intent(this,HighScoreTabs.class);
		// If HighScoreTabs is already in the task, the activities above it are finished and it
		// comes to the front, so the cleared scores are reloaded.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

}
