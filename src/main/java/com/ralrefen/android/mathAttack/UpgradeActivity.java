/*
 * Sells a single in-app upgrade item through the BillingProcessor library and records whether the
 * full version is unlocked as an int "isPurchased" (1 or 0) in the "MathAttack" preferences.
 * onCreate creates the processor, and its callbacks then drive the screen: onBillingInitialized
 * checks ownership, onProductPurchased handles a new purchase, and onBillingError disables the
 * button or shows a dialog. An options menu item offers a second path, which unlocks the upgrade
 * when another package signed with the same certificate is installed. Every unlock path goes
 * through setFullVersion and setButtonPurchased, and the processor is released in onDestroy.
 */
package com.ralrefen.android.mathAttack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.List;

public class UpgradeActivity extends Activity implements BillingProcessor.IBillingHandler {
	
	// ***********************************************************************************************
	// Private Constants
	// ***********************************************************************************************
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    /**
     * These ids are passed to showDialog and resolved in onCreateDialog, so each must be distinct.
     */
    private static final int DIALOG_ITEM_UNAVAILABLE = 3;
    private static final int DIALOG_UNEXPECTED_ERROR = 4;
    /**
     * The menu item id; it is used to add the item, to find it again for its icon and to route the
     * selection.
     */
    private static final int MENU_ITEM_LEGACYUPGRADE = 0;
	
	// ***********************************************************************************************
	// Private Variables
	// ***********************************************************************************************
    private String mItemId = "app_full_upgrade";
    private Button mBuyButton;
    private Context mContext;
    /**
     * Holds the saved unlock flag; editor is the writer for it and is used only by setFullVersion.
     */
    private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Created in onCreate and released in onDestroy; purchase results reach it through
	 * onActivityResult.
	 */
	private BillingProcessor bp;

	// ***********************************************************************************************
	// What happens when the activity is created
	// ***********************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade);
        
        // ***********************************************************************************************
        // Initialize billing
        // ***********************************************************************************************
        bp = new BillingProcessor(this, getPublicKey(), this);
        
        // ***********************************************************************************************
	    // Check if already upgraded
	    // ***********************************************************************************************
		sp = this.getSharedPreferences("MathAttack", Context.MODE_PRIVATE);
		// The saved flag is read just below, so the button can show as purchased before billing
		// has answered.
		editor = sp.edit();

        // ***********************************************************************************************
        // Link variables to views
        // ***********************************************************************************************
        mBuyButton = (Button)findViewById(R.id.upgrade_btn);

        // ***********************************************************************************************
        // Initialize the listeners
        // ***********************************************************************************************
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Starts the purchase flow for mItemId; the result comes back through
            	// onActivityResult, which hands it to bp.
            	bp.purchase(mItemId);
            }
        });
        
        // A saved 1 from an earlier run marks the button as purchased at once, without waiting for
        // billing.
        if(sp.getInt("isPurchased", 0) == 1) {
        	setButtonPurchased();
        }

	    // Kept for the menu and dialog callbacks, which need the Activity as a Context rather than
	    // the inner class instance.
	    mContext = this;

    }

	// ***********************************************************************************************
	// What to do when you create the options menu
	// ***********************************************************************************************
    @Override
 	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
    	// Adds one item with id 0, with no group and no set order.
    	menu.add(Menu.NONE, MENU_ITEM_LEGACYUPGRADE, Menu.NONE,"Legacy Upgrade");
		menu.findItem(MENU_ITEM_LEGACYUPGRADE).setIcon(android.R.drawable.ic_menu_sort_by_size);
    	return true;
    }
	
	// ***********************************************************************************************
	// What to do when the user presses one of the menu items
	// ***********************************************************************************************
    public boolean onOptionsItemSelected(MenuItem item) {
	    // The superclass result is ignored; the return value comes only from the switch below.
	    super.onOptionsItemSelected(item);
	    
	    switch(item.getItemId()) {
	    	case MENU_ITEM_LEGACYUPGRADE:
	    		
	    		// Define the legacy upgrade alert
				AlertDialog.Builder proAlert = new AlertDialog.Builder(mContext);
		    	proAlert.setTitle("Legacy Upgrade");
		    	proAlert.setMessage("If you have purchased Math Attack Pro in the past it can be used to activate the full version. Make sure you have Math Attack Pro installed on this device.");
		    	proAlert.setPositiveButton("Verify", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	// Unlocks only when the other package has a launchable activity and
		            	// checkSignatures reports that both packages carry matching certificates;
		            	// an installed package with a different signature gets "Not Verified".
		            	if(UpgradeActivity.isPackageInstalled(mContext, "com.ralrefen.android.mathAttackPro")
		            			&& mContext.getPackageManager().checkSignatures(mContext.getPackageName(),
		            					"com.ralrefen.android.mathAttackPro") == PackageManager.SIGNATURE_MATCH) {
		            		Toast.makeText(mContext, "Verified!!",Toast.LENGTH_LONG).show();
		            		// Writes 1 to isPurchased, which onCreate and onBillingInitialized
		            		// both honour later.
		            		setFullVersion(1);
		            		setButtonPurchased();
		            	} else {
		            		Toast.makeText(mContext, "Not Verified",Toast.LENGTH_LONG).show();
		            	}
					}
				});
				proAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				
				// Show the dialog
				AlertDialog proDialog = proAlert.create();
				proDialog.show();
				return true;
	    	default:
				return false;
	    }
    }


	// ***********************************************************************************************
    // Checks if another package is installed
	// ***********************************************************************************************
	private static boolean isPackageInstalled(Context ctx, String packagename) {
	    // Uses the launch intent as the test for installation, so a package with no launcher
	    // activity, or one whose intent resolves to no default activity, counts as not installed.
	    Intent mIntent = ctx.getPackageManager().getLaunchIntentForPackage(packagename);

	    if (mIntent != null) {
	        // we can get a list of activities, so package is installed.
	        List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);

	        if (list.size() > 0) {
	            return true;
	        } else {
	            return false;
	        }

	    } else {
	        // intent is null, package is not installed.
	        return false;
	    }
	}

	// ***********************************************************************************************
	// Create Dialog for billing alerts
	// ***********************************************************************************************
    private Dialog createDialog(int titleId, int messageId) {
        // Builds a warning dialog that the back key cannot dismiss; the OK button has no listener,
        // so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
    
	// ***********************************************************************************************
	// Create Dialog for billing alerts
	// ***********************************************************************************************
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Maps each dialog id to its title and message strings; an unknown id yields null.
        switch (id) {
        case DIALOG_BILLING_NOT_SUPPORTED_ID:
            dialog = createDialog(R.string.billing_not_supported_title,
                    R.string.billing_not_supported_message);
            break;
        case DIALOG_ITEM_UNAVAILABLE:
            dialog = createDialog(R.string.billing_item_unavailable,
                    R.string.billing_item_unavailable_message);
            break;
        case DIALOG_UNEXPECTED_ERROR:
            dialog = createDialog(R.string.billing_unexpected_error,
                    R.string.billing_unexpected_error_message);
            break;
        default:
            dialog = null;
        }
        return dialog;
    }
    
	// ***********************************************************************************************
	// Purchase stuff
	// ***********************************************************************************************
    public byte[] getObfuscationSalt() {
        return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    }

    public String getPublicKey() {
        // The key passed to BillingProcessor is built by joining three strings in this order:
        // Consts.settingsLoc, the literal, then Consts.getTestingKeys().
        return Consts.settingsLoc + 
        		   "YOUR_LICENSE_KEY_PART" + 
                   Consts.getTestingKeys();
    }

	// ***********************************************************************************************
	// Billing Error
	// ***********************************************************************************************
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // 3: billing unavailable, 4: item unavailable, 5: developer error, 6: error
        if (errorCode == 3) {
            // Codes 3 and 4 mean a purchase cannot proceed, so the button is disabled as well as a
            // dialog shown; codes 5 and 6 only show a dialog, and any other code is ignored.
            mBuyButton.setEnabled(false);
            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
        } else if (errorCode == 4) {
            mBuyButton.setEnabled(false);
            showDialog(DIALOG_ITEM_UNAVAILABLE);
        } else if (errorCode == 5 ||
                errorCode == 6) {
            showDialog(DIALOG_UNEXPECTED_ERROR);
        }
    }

	// ***********************************************************************************************
	// Billing Initialized
	// ***********************************************************************************************
    @Override
    public void onBillingInitialized() {
        // Loads the owned purchases before the isPurchased check, so the check below uses the
        // latest ownership data.
        bp.loadOwnedPurchasesFromGoogle();
        
        // Either source unlocks the app: an owned item or a saved 1, for example from the legacy
        // check. Because the saved flag is part of the test, the else branch writes 0 only when
        // the flag was not already 1, and it also re-enables the button.
        if(bp.isPurchased(mItemId) || sp.getInt("isPurchased", 0) == 1) {
            setFullVersion(1);
            setButtonPurchased();
        } else {
        	setFullVersion(0);
            mBuyButton.setEnabled(true);
        }
    }

	// ***********************************************************************************************
	// Product Purchased
	// ***********************************************************************************************
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Compares the id from the transaction details, not the productId argument; a purchase of
        // any other item is ignored.
        if(details.productId.equals(mItemId)) {
        	setFullVersion(1);
        	setButtonPurchased();
        }
    }

	// ***********************************************************************************************
	// Purchase History Restored
	// ***********************************************************************************************
    @Override
    public void onPurchaseHistoryRestored() {
    }

	// ***********************************************************************************************
	// Activity Result
	// ***********************************************************************************************
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bp sees the result first, and only results it does not handle reach the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
	// ***********************************************************************************************
	// On Destroy 
	// ***********************************************************************************************
    @Override
    public void onDestroy() {
        // bp is null only if onCreate stopped before creating it; release() lets the library free
        // its billing resources.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }
    
	// ***********************************************************************************************
	// Set button as being purchased
	// ***********************************************************************************************
    private void setButtonPurchased() {
        // Shows the upgrade as owned; the button stays disabled so it cannot start another
        // purchase.
        mBuyButton.setText(getString(R.string.btnlabel_purchased));
        mBuyButton.setEnabled(false);
    }
    
	// ***********************************************************************************************
	// Set full version 
	// ***********************************************************************************************
    private void setFullVersion(int fullVersion) {
        // Stores 1 for unlocked and 0 otherwise; commit writes synchronously, so the flag is saved
        // before this method returns.
        editor.putInt("isPurchased", fullVersion);
        editor.commit();     
    }
}
