/*
 * Shows a screen that asks the player to approve OpenFeint. Each of the two buttons reports the
 * choice to OpenFeint and then finishes the activity. The title and description use a font loaded
 * from the app's assets.
 */
package com.ralrefen.android.mathAttack;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.openfeint.api.OpenFeint;

public class OpenFeintApproval extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.openfeintapproval);
		
		Button yes = (Button) findViewById(R.id.approveof);
		Button no = (Button) findViewById(R.id.notapproveof);
		
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenFeint.userApprovedFeint();
				// The activity finishes only after the choice has been reported.
				OpenFeintApproval.this.finish();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OpenFeint.userDeclinedFeint();
				OpenFeintApproval.this.finish();
			}
		});
		
		TextView title = (TextView) findViewById(R.id.maTitle);
		TextView desc = (TextView) findViewById(R.id.ofText);
		
		// The font is read from the assets folder each time the activity is created.
		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/erasdust.ttf");
		title.setTypeface(typeface);
		desc.setTypeface(typeface);
	}
}
