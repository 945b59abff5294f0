package com.ralrefen.android.mathAttack.HighScore;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.ralrefen.android.mathAttack.Consts;
import com.ralrefen.android.mathAttack.R;

/**
 * Hosts one tab per game mode. Each tab runs its own high-score activity, built fresh by the
 * Intent set as its content.
 */
public class HighScoreTabs extends TabActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highscoretabs);
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

		//on a x-large screen device force this activity to landscape. 
		if (res.getBoolean(R.bool.isXlarge)) {
			// The requested orientation is fixed on every screen size, so rotating the device
			// never switches between landscape and portrait here.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		}        
        
        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, TimedHighScores.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("Timed").setIndicator("Timed",res.getDrawable(R.drawable.tab_icon_timed)).setContent(intent);
        // Tabs appear in the order they are added. The tag string given to newTabSpec is the tab's
        // identifier.
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, ThreeStrikeHighScores.class);
        spec = tabHost.newTabSpec("3 Strike").setIndicator("3 Strike",res.getDrawable(R.drawable.tab_icon_rounds)).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, SurvivalHighScores.class);
        spec = tabHost.newTabSpec("Survival").setIndicator("Survival",res.getDrawable(R.drawable.tab_icon_sur)).setContent(intent);
        tabHost.addTab(spec);

        // On Playbook the two race tabs are skipped, so Rounds moves from index 5 to index 3. Code
        // that picks a tab by position must allow for this.
        if (!Consts.isPlaybook())
        {        
			intent = new Intent().setClass(this, Race25HighScores.class);
			spec = tabHost.newTabSpec("Race To 25").setIndicator("Race To 25",res.getDrawable(R.drawable.tab_icon_race)).setContent(intent);
			tabHost.addTab(spec);
	
			intent = new Intent().setClass(this, Race50HighScores.class);
			spec = tabHost.newTabSpec("Race To 50").setIndicator("Race To 50",res.getDrawable(R.drawable.tab_icon_race)).setContent(intent);
			tabHost.addTab(spec);
        }

        intent = new Intent().setClass(this, RoundsHighScores.class);
        spec = tabHost.newTabSpec("Rounds").setIndicator("Rounds",res.getDrawable(R.drawable.tab_icon_rounds)).setContent(intent);
        tabHost.addTab(spec);

        // Index 0 is always Timed, because it is added first on every platform.
        tabHost.setCurrentTab(0);
    }   
    
}
