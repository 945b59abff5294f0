package com.ralrefen.android.mathAttack.stats;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.ralrefen.android.mathAttack.Consts;
import com.ralrefen.android.mathAttack.R;

public class StatsTabs extends TabActivity {
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
	    boolean mIsPurchased = true;
		super.onCreate(savedInstanceState); 
        Intent i;

        setContentView(R.layout.highscoretabs);
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab

        // Extra-large screens are locked to landscape and all other screens to portrait.
        if(res.getBoolean(R.bool.isXlarge)){
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);	
        }


        
        // This is a named preferences file opened in private mode 0. It is separate from the
        // default preferences read by BasicStats.
        SharedPreferences settings =  getSharedPreferences("MathAttack", 0);
        // Only a stored value of exactly 1 keeps the purchased flag set. A missing key reads 0.
        int isPurchased = settings.getInt("isPurchased", 0);
        if(isPurchased != 1){
            mIsPurchased = false;
        }

        
        // Create an Intent to launch an Activity for the tab (to be reused)
        i = new Intent().setClass(this, BasicStats.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("Basic Stats").setIndicator("Basic Stats",
                          res.getDrawable(R.drawable.tab_icon_stats))
                      .setContent(i);
        tabHost.addTab(spec);
        
        // When isVodafone is set, only the Basic Stats tab is added.
        if(!Consts.isVodafone){
        	// Both branches use the same tag and label. Only the activity launched in the tab
        	// differs.
        	if(mIsPurchased){
        		// Do the same for the other tabs
        		i = new Intent().setClass(this, AdvancedStatsUpgrade.class);
        		spec = tabHost.newTabSpec("Advanced Stats").setIndicator("Advanced Stats",
        				res.getDrawable(R.drawable.tab_icon_stats))
        				.setContent(i);
        		tabHost.addTab(spec);
        	}else{
        		// Do the same for advanced tab
        		i = new Intent().setClass(this, AdvancedStats.class);
        		spec = tabHost.newTabSpec("Advanced Stats").setIndicator("Advanced Stats",
        				res.getDrawable(R.drawable.tab_icon_stats))
        				.setContent(i);
        		tabHost.addTab(spec);

        	}
        }
        // Index 0 is always valid because Basic Stats is added unconditionally.
        tabHost.setCurrentTab(0);
        

	}
}
