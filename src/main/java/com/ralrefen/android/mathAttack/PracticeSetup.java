/*
 * Lets the user choose how many practice questions to play and which operation types to include,
 * then starts Game in practice mode. Each choice is saved to the "CurrentUser" preferences as soon
 * as it changes and is reloaded on the next visit. onCreate therefore reads the preferences into
 * the checkboxes and spinner before it attaches any listeners. The six checkbox listeners share
 * one editor and call canUncheck so that at least one operation stays selected. The start button
 * reads the widgets directly, turns the spinner position into a question count and passes
 * everything to Game in a Bundle.
 */
package com.ralrefen.android.mathAttack;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class PracticeSetup extends Activity {

	/**
	 * These flags are read from preferences in onCreate only to set the first checkbox states;
	 * later toggles write straight to preferences and do not update these fields.
	 */
	private boolean addSet = false;
	private boolean subSet = false;
	private boolean mulSet = false;
	private boolean divSet = false;
	private boolean powSet = false;
	private boolean comSet = false;
	/**
	 * Holds the spinner position (0 to 3), not the question count; the count is worked out only
	 * when the round starts.
	 */
	private int numQuestions;

	  /** Called when the activity is first created. */
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    
		//Set Layout and Orientation
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.practicesetup);
	    
		// isXlarge comes from a resource qualifier, so large screens are locked to landscape and
		// all others to portrait.
		Resources res = getResources();
		if(res.getBoolean(R.bool.isXlarge)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		LinearLayout rl = (LinearLayout)findViewById(R.id.ps_ll);
		rl.setBackgroundResource(R.drawable.background);
		
        //Set Text Font
    	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/erasdust.ttf");  		
    	
    	//Initialize Shared Preferences
    	SharedPreferences mPreferences = getSharedPreferences("CurrentUser", MODE_PRIVATE);

        // Every listener below uses this one editor, and each change is committed at once, so a
        // setting is kept even if the user leaves without starting a round.
        SharedPreferences.Editor editor = mPreferences.edit();
	    
		final Spinner spinner;
		final Button startRound = (Button)findViewById(R.id.practiceStart);
		spinner = (Spinner) findViewById(R.id.questionSpinner);
	    
		TextView title = (TextView)findViewById(R.id.practiceTitle);
		TextView questionLabel = (TextView)findViewById(R.id.questionLabel);
		TextView additionLabel = (TextView)findViewById(R.id.additionLabel);
	    TextView subtractionLabel = (TextView)findViewById(R.id.subtractionLabel);
	    TextView multiLabel = (TextView)findViewById(R.id.multiplicationLabel);
	    TextView diviLabel = (TextView)findViewById(R.id.divisionLabel);
	    TextView powerLabel = (TextView)findViewById(R.id.powersLabel);
	    TextView multipartLabel = (TextView)findViewById(R.id.multiLabel);
	    
		startRound.setTypeface(tf);
		title.setTypeface(tf);
		questionLabel.setTypeface(tf);
	    additionLabel.setTypeface(tf);
	    subtractionLabel.setTypeface(tf);
	    multiLabel.setTypeface(tf);
	    diviLabel.setTypeface(tf);
	    powerLabel.setTypeface(tf);
	    multipartLabel.setTypeface(tf);
	    
		// The options come from R.array.question_array, and their order must match the
		// position-to-count mapping in the start button handler.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.question_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	    
    	CheckBox add = (CheckBox)findViewById(R.id.additionCheck);
    	CheckBox sub = (CheckBox)findViewById(R.id.subtractionCheck);
    	CheckBox mul = (CheckBox)findViewById(R.id.multiplicationCheck);
    	CheckBox div = (CheckBox)findViewById(R.id.divisionCheck);
    	CheckBox pow = (CheckBox)findViewById(R.id.powersCheck);
    	CheckBox com = (CheckBox)findViewById(R.id.multiCheck);
    	
    	// On a first run the defaults are the first spinner option and addition alone checked, so
    	// one operation is selected from the start.
    	numQuestions = mPreferences.getInt("numQuestions", 0);
    	addSet = mPreferences.getBoolean("add", true);		
        subSet = mPreferences.getBoolean("sub", false);
		mulSet = mPreferences.getBoolean("mul", false);
		divSet = mPreferences.getBoolean("div", false);
		powSet = mPreferences.getBoolean("pow", false);
		comSet = mPreferences.getBoolean("com", false);

		// The states are set before any listener is attached, so restoring them neither writes
		// back to preferences nor triggers the uncheck guard.
		add.setChecked(addSet);
		sub.setChecked(subSet);
		mul.setChecked(mulSet);
		div.setChecked(divSet);
		pow.setChecked(powSet);
		com.setChecked(comSet);
		spinner.setSelection(numQuestions);
        
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Stores the position, not the count; onCreate restores the same value with
				// setSelection.
				editor.putInt("numQuestions", position);
				editor.commit();				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {				
			}    	
        });
        

        // All six listeners follow one pattern: save the new state, and if this uncheck left no
        // box checked, check the box again and save true. For example, with only addition checked,
        // unchecking it makes canUncheck return true, so addition is checked again.
        // setChecked(true) fires this listener once more with isChecked true, which simply stores
        // true again.
        add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editor.putBoolean("add", isChecked);
				editor.commit();
				
				if(!isChecked && canUncheck() == true) {
					buttonView.setChecked(true);
					editor.putBoolean("add", true);
					editor.commit();
				}
			}
		});
        // Same guard as for addition, under the key "sub".
        sub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editor.putBoolean("sub", isChecked);
				editor.commit();
				
				if(!isChecked && canUncheck() == true) {
					buttonView.setChecked(true);
					editor.putBoolean("sub", true);
					editor.commit();
				}
				
			}
		});
        mul.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editor.putBoolean("mul", isChecked);
				editor.commit();
				
				if(!isChecked && canUncheck() == true) {
					buttonView.setChecked(true);
					editor.putBoolean("mul", true);
					editor.commit();
				}
				
			}
		});
        div.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editor.putBoolean("div", isChecked);
				editor.commit();
				
				if(!isChecked && canUncheck() == true) {
					buttonView.setChecked(true);
					editor.putBoolean("div", true);
					editor.commit();
				}
				
			}
		});
        // Same guard, under the key "pow"; the key must match the one read in onCreate and sent in
        // the Bundle.
        pow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editor.putBoolean("pow", isChecked);
				editor.commit();
				
				if(!isChecked && canUncheck() == true) {
					buttonView.setChecked(true);
					editor.putBoolean("pow", true);
					editor.commit();
				}
				
			}
		});
        com.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				editor.putBoolean("com", isChecked);
				editor.commit();
				
				if(!isChecked && canUncheck() == true) {
					buttonView.setChecked(true);
					editor.putBoolean("com", true);
					editor.commit();
				}
				
			}
		});
        

		// Reads the widget state at click time, not the fields or preferences, so the Bundle holds
		// exactly what is on screen.
		startRound.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View view) {
			  	Intent intent = new Intent(PracticeSetup.this, Game.class);
			  	Bundle b = new Bundle();
			  	// Marks the round as practice mode with the MAVals.PRACTICE constant under "key".
			  	b.putInt("key", MAVals.PRACTICE);
			  	
				Spinner questionSpinner = (Spinner) findViewById(R.id.questionSpinner);
				CheckBox add = (CheckBox)findViewById(R.id.additionCheck);
			  	CheckBox sub = (CheckBox)findViewById(R.id.subtractionCheck);
			  	CheckBox mul = (CheckBox)findViewById(R.id.multiplicationCheck);
			  	CheckBox div = (CheckBox)findViewById(R.id.divisionCheck);
			  	CheckBox pow = (CheckBox)findViewById(R.id.powersCheck);
			  	CheckBox com = (CheckBox)findViewById(R.id.multiCheck);
			  	int questions = questionSpinner.getSelectedItemPosition();
			  	
			  	// Maps the spinner position to a count: 0 gives 10, 1 gives 25, 2 gives 50 and 3
			  	// gives -1 for an unlimited round. Any other position would pass through
			  	// unchanged, so a new spinner entry needs its own branch here. For example,
			  	// picking the third item gives position 2 and sends 50.
			  	if(questions == 0){ //10 questions
			  		questions = 10;
			  	} else if(questions == 1){ //25 questions
			  		questions = 25;
			  	} else if(questions == 2){ //50 questions
			  		questions = 50;
			  	} else if(questions == 3){ //infinite  		
			  		questions = -1;	
			  	}
			  	
			  	b.putInt("questions", questions);
			  	b.putBoolean("add", add.isChecked());
			  	b.putBoolean("sub", sub.isChecked());
			  	b.putBoolean("mul", mul.isChecked());
			  	b.putBoolean("div", div.isChecked());
			  	b.putBoolean("pow", pow.isChecked());
			  	b.putBoolean("com", com.isChecked());
			    
			  	intent.putExtras(b);
			  	// finish() closes this setup screen once the game has been started.
			  	startActivity(intent);
			  	finish();
		  }
		});
	  }

	/**
	 * Returns true only when all six boxes are unchecked, which means the box just cleared was the
	 * last one and must be restored. It looks up the views again each time instead of keeping
	 * references.
	 */
	private boolean canUncheck() {
		CheckBox add = (CheckBox)findViewById(R.id.additionCheck);
	  	CheckBox sub = (CheckBox)findViewById(R.id.subtractionCheck);
	  	CheckBox mul = (CheckBox)findViewById(R.id.multiplicationCheck);
	  	CheckBox div = (CheckBox)findViewById(R.id.divisionCheck);
	  	CheckBox pow = (CheckBox)findViewById(R.id.powersCheck);
	  	CheckBox com = (CheckBox)findViewById(R.id.multiCheck);
	  	
		if(add.isChecked() || sub.isChecked() || mul.isChecked() || div.isChecked() || pow.isChecked() || com.isChecked()) {
			return false;
		} else {
			return true;
		}
	}
}
