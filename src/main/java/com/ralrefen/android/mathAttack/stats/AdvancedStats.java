/*
 * Shows a fixed notice that advanced statistics need the paid version, with a button that opens
 * UpgradeActivity in the chalk font. It also offers a menu action to clear all stats after a
 * confirmation dialog. onCreate opens the database, fetches a basic stats cursor and closes both
 * before returning. Only a confirmed clear reopens the database, and restartThis then brings
 * StatsTabs back.
 */
package com.ralrefen.android.mathAttack.stats;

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
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrefen.android.mathAttack.DBLayer;
import com.ralrefen.android.mathAttack.R;
import com.ralrefen.android.mathAttack.UpgradeActivity;

public class AdvancedStats extends Activity{
	
	
	/**
	 * Opened and closed around each use, so it is closed between onCreate and a confirmed clear.
	 */
	private DBLayer dbl;
	/**
	 * The same id is used when adding the menu entry and when matching the selected item.
	 */
	private final int MENU_ITEM_CLEARSTATS = 0;
	/**
	 * Kept as a field so the anonymous click listener can pass the activity as the Intent's
	 * context, since inside the listener this refers to the listener.
	 */
	private Context mContext = this;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        dbl = new DBLayer(this);
        dbl.open();
        Cursor mCursor = dbl.fetchBasicStats();

      	Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/erasdust.ttf"); 
        
        // Inflate our UI from its XML layout description.
        setContentView(R.layout.advancedstats);

        LinearLayout l = (LinearLayout)findViewById(R.id.advstats_sv);
        l.setBackgroundResource(R.drawable.background);

       Button upgrade = (Button) findViewById(R.id.upgradenow);
        TextView statsBody = (TextView) findViewById(R.id.stats_body);
        
        upgrade.setOnClickListener(new Button.OnClickListener() {
          public void onClick(View v) {
            startActivity(new Intent(mContext, UpgradeActivity.class));
          }});
          
        upgrade.setTypeface(typeFace);
        
        // The text is fixed and does not depend on the cursor's contents.
        String msg = "Advanced statistics are only avilable in Math Attack Pro. ";
        msg += "These include individual game mode summaries and time based filtering ";
        msg += "so you can see if your math is improving.";

        statsBody.setText(msg);      
        statsBody.setTypeface(typeFace);
        
        // Closed before onCreate returns, so the clear handler below must open the database again.
        mCursor.close();
        dbl.close();
       
    }
    
    protected void onResume()
    {   
    	 
       	// Re-applies the background each time the activity returns to the foreground.
       	LinearLayout l; 
        l = (LinearLayout)findViewById(R.id.advstats_sv);
        l.setBackgroundResource(R.drawable.background);
        super.onResume(); 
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
	    	  // Reopened because onCreate closed the database after its query.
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
		Intent i = new Intent(this, StatsTabs.class);
		// If StatsTabs is already in the task, the activities above it are finished and it comes
		// to the front, so the stats are shown again after clearing.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
       
}
