/*
 * Builds the game's start screen: it starts analytics and OpenFeint, reads a purchase flag and a
 * sound setting from shared preferences, and wires one button per game mode. Each mode button
 * starts Game with a Bundle whose "key" names the mode, plus a difficulty value for some modes
 * chosen in a dialog. Race, rounds and survival need the purchase flag; without it they open the
 * upgrade screen, and a banner ad is loaded instead. The sound setting is toggled both by a button
 * and by an options menu item, which share one preferences key, so both read it back to stay in
 * step.
 */
package com.ralrefen.android.mathAttack;

import android.annotation.SuppressLint;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrefen.android.mathAttack.HighScore.HighScoreTabs;
import com.ralrefen.android.mathAttack.stats.StatsTabs;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.openfeint.api.Notification;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.ui.Dashboard;

public class Main extends TrackedActivity {
    private static final String TAG = "MA.Main";
    
   	/**
   	 * Item ids for the options menu; onOptionsItemSelected switches on them.
   	 */
   	private static final int MENU_ITEM_STATS = 0;
    private static final int MENU_ITEM_HELP = 1;
    private static final int MENU_ITEM_PREFS = 2;
    private static final int MENU_ITEM_SOUND = 3;
    private static final int MENU_ITEM_GETPRO = 4;
	/**
	 * Preference key for sound: 1 means on, 0 means off, and readers default to 1 when it is
	 * absent.
	 */
	public static final String SOUND_KEY = "sounds_ma";
	
	//shared preferences filename, holds the sound setting
	public static final String SHARED_PREFS_NAME = "mathattacksettings";
    /**
     * Handle on the sound preferences file, read by the options menu methods to title the sound
     * item.
     */
    private SharedPreferences mPrefs;

	private GoogleAnalyticsTracker tracker;
	
	/**
	 * Kept so listeners in inner classes can build dialogs and intents without naming Main.this.
	 */
	private Context mContext = this; 
	/**
	 * Cached copy of the "isPurchased" preference; set in onCreate and refreshed in onResume.
	 */
	private boolean mIsPurchased = false;
	
	/**
	 * Both may be null when the layout has no such views, so every use checks for null first.
	 */
	private Button stats;
	private Button mSound;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts an analytics session for this activity; onDestroy stops it.
        tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", this);
		Notification.setDelegate(new MathAttackNotification());
		OpenFeint.initialize(this, new MathAttackOpenFeint());
		setContentView(R.layout.main);
    	
    	// Get the app's shared preferences
        mPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        
		// Records one platform event per launch, labelled by Consts.isPlaybook().
		if (Consts.isPlaybook())
		{
			EasyTracker.getTracker().trackEvent("Platform", "QNX", "MA", 0);
		}
		else
		{
			EasyTracker.getTracker().trackEvent("Platform", "Android", "MA", 0);
		}
        Resources res = getResources();
        // Extra-large screens get landscape unless running on the Playbook; every other case is
        // forced to portrait.
        if (res.getBoolean(R.bool.isXlarge)&& !Consts.isPlaybook())
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.widget30);
    	rl.setBackgroundResource(R.drawable.background);
    	// The purchase flag lives in a separate "MathAttack" preferences file: stored int 1 means
    	// purchased, and an absent value counts as 0.
    	SharedPreferences pref = mContext.getSharedPreferences("MathAttack", Context.MODE_PRIVATE);
    	mIsPurchased = (pref.getInt("isPurchased", 0) == 1);
		TextView titleText = (TextView)findViewById(R.id.maintext);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/ERDUST__.TTF");
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/erasdust.ttf");

		Button practiceBtn = (Button) findViewById(R.id.practice);
    	Button timedBtn = (Button) findViewById(R.id.timed);
    	Button goProBtn = (Button) findViewById(R.id.gopro);
		Button raceBtn = (Button) findViewById(R.id.race);
		Button threeStrikesBtn = (Button) findViewById(R.id.three_strikes);
		Button highScoreButton = (Button) findViewById(R.id.highScores);
        Button survivalBtn = (Button) findViewById(R.id.survival);
        Button roundsBtn = (Button) findViewById(R.id.rounds);
        ImageButton openFeintBtn = (ImageButton) findViewById(R.id.openfeint);
        ImageButton heyZapBtn = (ImageButton) findViewById(R.id.heyzap);

        // Unpurchased users get the ad banner; purchased users lose the compound drawables on the
        // three buttons whose modes are gated below.
        if (!mIsPurchased){
			Log.i(TAG, "Not Purchased - showing ads!");
			setupAds(false);
		}
		else{
			Log.i(TAG, "Purchased - do not show ads!");
			raceBtn.setCompoundDrawables(null, null, null, null);
	        survivalBtn.setCompoundDrawables(null, null, null, null);
	        roundsBtn.setCompoundDrawables(null, null, null, null);
		}
		
		
		practiceBtn.setTypeface(tf);
		timedBtn.setTypeface(tf);
		goProBtn.setTypeface(tf);
		raceBtn.setTypeface(tf);
		threeStrikesBtn.setTypeface(tf);
		highScoreButton.setTypeface(tf);
		// These two views are null-checked before the typeface is set.
		if(survivalBtn != null)
		    survivalBtn.setTypeface(tf);
		if(roundsBtn != null)
		    roundsBtn.setTypeface(tf);
		
		titleText.setTypeface(tf2);
		
		//open practice setup
    	practiceBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			Intent intent = new Intent(Main.this, PracticeSetup.class);
    			startActivity(intent);
    		}
    	});
    	
    	timedBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			// The Bundle is final so the dialog listener can fill it after the user picks a
    			// difficulty.
    			final Bundle b = new Bundle();
    			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    			builder.setTitle(R.string.difficulty_dialogtitle);
			    CharSequence[] items = {"Easy", "Medium", "Hard"};
			    builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						
						Intent intent = new Intent(Main.this, Game.class);
		    			
						// Dialog index maps to mode: 0 is TIMED_EASY, 1 TIMED_MEDIUM, 2
						// TIMED_HARD; the three-item list keeps item within 0 to 2.
						if(item == 0){	//easy
							b.putInt("key", MAVals.TIMED_EASY);
						}
						else if(item == 1){	//med
							b.putInt("key", MAVals.TIMED_MEDIUM);
						}
						else if(item == 2){	//hard
							b.putInt("key", MAVals.TIMED_HARD);					
						}
		    			intent.putExtras(b);
		    			startActivity(intent);
		    			// Main finishes after starting Game, so it is no longer on the back stack
		    			// behind the game.
		    			finish();
					}	
			    });
			    builder.show();
    		}
    	});
    	
    	goProBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			showProDialog();
    		}
    	});
    	
    	raceBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			
    			// Not purchased: the upgrade screen opens and no game starts.
    			if (!mIsPurchased){
					showProDialog();
    			}
    			else{
    			final Bundle b = new Bundle();
    			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    			builder.setTitle(R.string.difficulty_dialogtitle);
			    CharSequence[] items = {"Race to 25", "Race to 50"};
			    builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						
						Intent intent = new Intent(Main.this, Game.class);
		    			
						// Race has two targets: index 0 sends RACE25 and index 1 sends RACE50.
						if(item == 0){
							b.putInt("key", MAVals.RACE25);
						}
						else if(item == 1){	
							b.putInt("key", MAVals.RACE50);
						}
		    			intent.putExtras(b);
		    			startActivity(intent);
		    			finish();
					}	
			    });
			    builder.show();
    			}
    		}
    	});
    	
    	// Three strikes needs no purchase and no dialog; it starts Game at once.
    	threeStrikesBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {

    			final Bundle b = new Bundle();
                        Intent intent = new Intent(Main.this, Game.class);
                        b.putInt("key", MAVals.THREE_STRIKES);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
    		}
    	});

        roundsBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			
    			if (!mIsPurchased){
					showProDialog();
    			}
    			else {
                    // The mode key is set before the dialog, and the chosen difficulty goes in
                    // "r_d" as 1, 2 or 3 for Easy, Medium or Hard.
                    final Bundle b = new Bundle();
    	            b.putInt("key", MAVals.ROUNDS);
	                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	                builder.setTitle(R.string.difficulty_dialogtitle);
	                CharSequence[] items = {"Easy", "Medium", "Hard"};
	                builder.setItems(items, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int item) {
	                        Intent intent = new Intent(Main.this, Game.class);
							if(item == 0){	//easy
								b.putInt("r_d", 1);
							}
							else if(item == 1){	//med
								b.putInt("r_d", 2);
							}
							else if(item == 2){	//hard
								b.putInt("r_d", 3);					
							}
			    			intent.putExtras(b);
			    			startActivity(intent);
			    			finish();
	    				}    		
	    			});
	    			builder.show();
    			}
    		}
    	});
    	
    	survivalBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			if (!mIsPurchased){
					showProDialog();
    			}
    			else{
    			// Same pattern as rounds, but the difficulty goes under "s_d".
    			final Bundle b = new Bundle();
    			b.putInt("key", MAVals.SURVIVAL);
    			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    			builder.setTitle(R.string.difficulty_dialogtitle);
			    CharSequence[] items = {"Easy", "Medium", "Hard"};
			    builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent intent = new Intent(Main.this, Game.class);
						if(item == 0){
							b.putInt("s_d", 1);
						}
						else if(item == 1){ 
							b.putInt("s_d", 2);
						}
						else if(item == 2){ 
							b.putInt("s_d", 3);					
						}
						
		    			intent.putExtras(b);
		    			startActivity(intent);
		    			finish();
						
					}
			    });
			    builder.show();
    			}
    		}
    	});
    	
    	// On the Playbook the title is enlarged and the race mode is hidden.
    	if (Consts.isPlaybook())
    	{
    		titleText.setTextSize(60);
    		raceBtn.setVisibility(View.GONE);
    	}
		
    	// Opens the dashboard of the OpenFeint instance initialized earlier in onCreate.
    	openFeintBtn.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			Dashboard.open();
    		}
    	});
    	
    	heyZapBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    	heyZapBtn.setVisibility(View.GONE);
    	
    	highScoreButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			Intent intent = new Intent(Main.this, HighScoreTabs.class);
    	    	startActivity(intent);
    		}
    	});
    	
    	// Both are stored in fields so the sound menu item can later update the button's icon.
    	stats = (Button) findViewById(R.id.stats);
    	mSound = (Button) findViewById(R.id.sound_toggle_btn);
		
    	// Listeners and the sound icon are set only when both views exist in the loaded layout.
    	if ((Consts.isPlaybook() && (stats != null && mSound != null)) || (stats != null && mSound != null))
    	{
    		stats.setOnClickListener(new View.OnClickListener() {
    			
	    		public void onClick(View view) {
	    			Intent intent = new Intent(Main.this, StatsTabs.class);
	    			startActivity(intent);
	    		}
	    	});
    		stats.setTypeface(tf);
    		
    		mSound.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View view) {
	    			// Toggle: a stored 1, or no value (default 1), becomes 0; any other value
	    			// becomes 1. For example, a first press on a fresh install writes 0 and shows
	    			// sound_btn_off.
	    			SharedPreferences settings = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	    			SharedPreferences.Editor edit = settings.edit();
	    			edit.putInt(SOUND_KEY, settings.getInt(SOUND_KEY, 1)==1? 0:1);
	    			edit.commit();
	    			
	    			// The icon is chosen from the value just committed, so it matches the stored
	    			// setting.
	    			if (settings.getInt(SOUND_KEY, 1) == 1)
	    			{
	    				view.setBackgroundResource(R.drawable.sound_btn);
	    			}
	    			else
	    			{
	    				view.setBackgroundResource(R.drawable.sound_btn_off);
	    			}
	    		}
	    	});
    		// Shows the saved sound state on launch, treating a missing value as on.
    		SharedPreferences settings = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    		if (settings.getInt(SOUND_KEY, 1) == 1)
			{
				mSound.setBackgroundResource(R.drawable.sound_btn);
			}
			else
			{
				mSound.setBackgroundResource(R.drawable.sound_btn_off);
			}
			stats.setTypeface(tf);
    	}
		
    }
    
    @Override
    protected void onResume() {
    	
        // A background drawable with no intrinsic height reports -1; in that case the resources
        // are updated with their current configuration and display metrics before the background
        // is set again.
        Drawable d = getResources().getDrawable(R.drawable.background);
        if (d.getIntrinsicHeight() == -1) {
          Resources res = getResources();
          DisplayMetrics dm = res.getDisplayMetrics();
          Configuration conf = res.getConfiguration(); 
          res.updateConfiguration(conf, dm);
        }
    	RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.widget30);
    	rl.setBackgroundResource(R.drawable.background);
    	
    	// The purchase flag is re-read on every resume, so a change to it while this screen was
    	// hidden strips the gated buttons' drawables here.
    	SharedPreferences mypref = mContext.getSharedPreferences("MathAttack",Context.MODE_PRIVATE);
		mIsPurchased = (mypref.getInt("isPurchased", 0) ==1);
		if (mIsPurchased)
		{
			Button raceBtn = (Button) findViewById(R.id.race);
			Button survivalBtn = (Button) findViewById(R.id.survival);
			Button roundsBtn = (Button) findViewById(R.id.rounds);
			raceBtn.setCompoundDrawables(null, null, null, null);
			survivalBtn.setCompoundDrawables(null, null, null, null);
			roundsBtn.setCompoundDrawables(null, null, null, null);

		}
		
    	// super.onResume runs last, after the background and buttons are updated.
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	// Ends the session that onCreate started, so it no longer holds this screen.
    	tracker.stopSession();
    	super.onDestroy();
    }

    @SuppressLint("NewApi")
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
	    // Build.VERSION.SDK is a string, parsed to a number; below level 5 onBackPressed is not
	    // called by the framework, so a first (non-repeated) back press is routed to it here.
	    if (Double.valueOf(Build.VERSION.SDK)<5)
	    {
	    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		    { 
		        onBackPressed(); 
		    }  
	    }
	    // The key is still passed to the superclass, including a back press already handled above.
	    return super.onKeyDown(keyCode, event); 
	}
	
    @Override public void onBackPressed() 
    { 
      	     // Back simply closes this screen.
      	     finish();
    }

    // -- Menu stuff --
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Statistics and Help share group 1, sound is in group 2, and Upgrade is in group 3 only
		// when not purchased.
		int menuGroup = 1;
		
		menu.add(menuGroup, MENU_ITEM_STATS, 0, "Statistics");
		menu.findItem(MENU_ITEM_STATS).setIcon(android.R.drawable.ic_menu_sort_by_size);
		
		menu.add(menuGroup, MENU_ITEM_HELP, 0, "Help");
		menu.findItem(MENU_ITEM_HELP).setIcon(android.R.drawable.ic_menu_help);
		menuGroup++;
		
		// The sound item's title shows the action a tap would take, from the stored value (default
		// 1, so on).
		int soundsToggle = mPrefs.getInt(Main.SOUND_KEY, 1);
		if (soundsToggle == 1 )
		{
			menu.add(menuGroup, MENU_ITEM_SOUND, 0, "Turn Sound Off");
		}
		else
		{
			menu.add(menuGroup, MENU_ITEM_SOUND, 0, "Turn Sound On");
		}
		menu.findItem(MENU_ITEM_SOUND).setIcon(android.R.drawable.ic_menu_revert);
		menuGroup++;
		
		// Purchased users get no Upgrade item.
		if (!mIsPurchased)
		{
			menu.add(menuGroup, MENU_ITEM_GETPRO, 0, "Upgrade");
			menu.findItem(MENU_ITEM_GETPRO).setIcon(android.R.drawable.ic_menu_directions);
			menuGroup++;
		}
		// Returning true lets the menu be shown.
		return true;
	}
    
    @Override
    public boolean onPrepareOptionsMenu (Menu menu)
    {
    	// Runs each time the menu opens, so the title follows changes made with the sound button.
    	int soundsToggle = mPrefs.getInt(Main.SOUND_KEY, 1);
		// Index 2 holds only while onCreateOptionsMenu adds Statistics and Help before Sound;
		// adding an item ahead of it would retitle the wrong entry.
		int menuLoc = 2;//equals position of the sound menu item
		if (soundsToggle == 1 )
		{
			menu.getItem(menuLoc).setTitle("Turn Sound Off");
		}
		else
		{
			menu.getItem(menuLoc).setTitle("Turn Sound On");
		}
		return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is overwritten by every case below, and ids not listed return
		// false.
		boolean result = super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case MENU_ITEM_STATS:
			{
				Intent intent = new Intent(Main.this, StatsTabs.class);
    			startActivity(intent);
			}
            
			result = true;
			break;
			
		case MENU_ITEM_HELP:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getApplicationContext().getString(R.string.helpmessage) + "\n\n" + 
	    					getApplicationContext().getString(R.string.helpmessage1) + "\n\n" + 
	    					getApplicationContext().getString(R.string.helpmessage2) + "\n\n" +
	    					getApplicationContext().getString(R.string.helpmessage3) + "\n\n" +
	    					getApplicationContext().getString(R.string.helpmessage4) + "\n\n" +
	    					getApplicationContext().getString(R.string.helpmessage5) + "\n\n" +
	    					getApplicationContext().getString(R.string.copyright) + "\n")
					   .setTitle(getApplicationContext().getString(R.string.helpmessagetitle))
					   .setIcon(android.R.drawable.ic_menu_help)
					   ;
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			
			result = true;
			break;

		case MENU_ITEM_PREFS:
			result = true;
			break;
			
		case MENU_ITEM_SOUND:
		{	
			// Same toggle as the sound button, with the same default of 1, so both controls flip
			// one shared value.
			SharedPreferences settings = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putInt(SOUND_KEY, settings.getInt(SOUND_KEY, 1)==1? 0:1);
			edit.commit();
			
			// The sound button may not exist in this layout, so its icon is updated only when it
			// was found.
			if (mSound != null)
			{
				if (settings.getInt(SOUND_KEY, 1) == 1)
				{
					mSound.setBackgroundResource(R.drawable.sound_btn);
				}
				else
				{
					mSound.setBackgroundResource(R.drawable.sound_btn_off);
				}
			}
				
			result = true;
		}
		break;
		
		case MENU_ITEM_GETPRO:
		{
			showProDialog();
		}
		result = true;
		break;

		default:
			result = false;
			break;
		}
		
		return result;
	}
	
	/**
	 * Opens the upgrade screen.
	 */
	public void showProDialog()
	{
		// Called by the Go Pro button, the Upgrade menu item and each gated mode when the purchase
		// flag is false.
		startActivity(new Intent(mContext, UpgradeActivity.class));
	}

	/**
	 * The SDK is initialized before the ad is created, and the ad is placed inside the layout_ad
	 * view.
	 */
	private void setupAds(Boolean useLightBackground) {
		MMSDK.initialize(this);

		try {
			// createInstance can throw MMException; the catch below logs it, and the screen then
			// runs with no ad.
			InlineAd inlineAd = InlineAd.createInstance(Consts.getAdId(), (ViewGroup) findViewById(R.id.layout_ad));
			// Every listener callback only logs the ad event; none changes the screen.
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
				public void onResized(InlineAd inlineAd, int width, int height,
						boolean toOriginalSize) {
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

			// The interval is in milliseconds: 30 * 1000 gives a new ad every 30 seconds, then a
			// banner-sized ad is requested.
			if(inlineAd != null) {
				// Set the refresh rate before requesting the ad.
				inlineAd.setRefreshInterval( 30 * 1000 );
				InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(InlineAd.AdSize.BANNER);
				inlineAd.request(inlineAdMetadata);
			}
		}
		catch (MMException exception) {
			Log.e(TAG,"Error creating inline ad", exception);
		}
	}
}
