/*
 * Shows one tab's high-score list, read from DBLayer with MAVals.ROUNDS. onCreate turns at most
 * ten rows into a numbered text block in the asset font, then closes the cursor and the database.
 * A menu item opens a confirmation dialog whose OK reopens the database, clears scores and returns
 * to HighScoreTabs.
 */
package com.ralrefen.android.mathAttack.HighScore;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.ralrefen.android.mathAttack.MAVals;
import com.ralrefen.android.mathAttack.R;

public class RoundsHighScores extends Activity {
	
    /**
     * Used in onCreate and again in the clear callback; since onCreate closes it, the callback
     * reopens it.
     */
    private DBLayer dbl;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get database
        dbl = new DBLayer(this);
        dbl.open();
        Cursor mCursor = dbl.fetchAllScores(MAVals.ROUNDS);
        
		//Get font
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/erasdust.ttf");
        
        //Setup xml view
        setContentView(R.layout.highscoreadapter);
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.hs_rl);
        rl.setBackgroundResource(R.drawable.background);
        
        TextView tv;
    	// Left in place when moveToFirst finds no row.
    	String scoresList = "\n        Nothing Yet!";
        tv = (TextView) findViewById(R.id.hsl);
        TextView tvt = (TextView) findViewById(R.id.hsl_title);
		// Each line is rank, column 0 and column 1, preceded by a newline. One row (Q, 12) gives
		// "\n1.  Q - 12". Checking i after moveToNext ends the list at ten entries.
		if  (mCursor.moveToFirst()) {
			scoresList = "";
			int i = 0;
			do {
				String n = mCursor.getString(0);
				String s = mCursor.getString(1);
    			scoresList = String.format("%s\n%s.  %s - %s", scoresList, String.valueOf(i+1), n, s);
				i++;
		    } while (mCursor.moveToNext() && i < 10);
		}
		
        tv.setText(scoresList);
        tv.setTypeface(tf);
        // The cursor closes before its database.
        mCursor.close();
  		dbl.close();
        
        //title uses the same font
        tvt.setTypeface(tf);
    } 
    
	@Override
	protected void onResume() {
		// The layout from onCreate is already set, so the lookup succeeds; the background is
		// reapplied each time the tab resumes.
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.hs_rl);
		rl.setBackgroundResource(R.drawable.background);
		super.onResume();
	}	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The same id is matched in onOptionsItemSelected and passed to findItem to give the entry
        // its icon.
        menu.add(Menu.FIRST, MENU_ITEM_CLEARSCORES, Menu.NONE, "Clear Scores?");
		menu.findItem(MENU_ITEM_CLEARSCORES).setIcon(android.R.drawable.ic_menu_delete);
        return true;
    }	
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Only the clear item yields true; the superclass result is discarded.
		boolean result = true;
		switch (item.getItemId()) {
			case MENU_ITEM_CLEARSCORES:
				clearAllScores();
				break;
			default:
				result = false;
		}
		return result;
	}
	
    private final int MENU_ITEM_CLEARSCORES = 0;
    
    public void clearAllScores() {
    	AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getApplicationContext().getString(R.string.clearall_dialogtitle));
        dialog.setMessage(getApplicationContext().getString(R.string.clearall_dialogbody));
        dialog.setButton(getApplicationContext().getString(R.string.btnlabel_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Open, clear and close run inside the OK callback, because the database is
					// closed after onCreate.
					dbl.open();
					dbl.clearAllScores();
					dbl.close();					
					restartThis();
				}
			}
        );
        // The empty cancel listener leaves the scores untouched.
        dialog.setButton2(getApplicationContext().getString(R.string.btnlabel_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}
        );
        dialog.show();
    }

    public void restartThis(){
        Intent intent = new Intent(this, HighScoreTabs.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing HighScoreTabs forward and closes activities
        // above it instead of pushing another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
	
}
