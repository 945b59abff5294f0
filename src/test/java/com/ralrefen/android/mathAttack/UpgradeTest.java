/*
 * Exercises UpgradeActivity under Robolectric, always reaching it through the main screen's gopro
 * button. Two tests drive the store path, where the billing library on the classpath answers every
 * purchase with error code 3. The third installs a pro package and walks the menu's legacy
 * upgrade, checking the toast, the buy button and the isPurchased value in the MathAttack
 * preferences.
 */
package com.ralrefen.android.mathAttack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	private static final String PRO = "com.ralrefen.android.mathAttackPro";

	/**
	 * Idling after the switch lets tasks posted to the main looper, such as the billing
	 * processor's onBillingInitialized, run before the test touches the screen.
	 */
	private static UpgradeActivity openUpgrade() {
		Activity main = App.launch();
		main.findViewById(R.id.gopro).performClick();
		UpgradeActivity upgrade = App.next(main);
		App.idle();
		return upgrade;
	}

	private static String latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/**
	 * Defaults to -1, so asserting 0 proves the activity wrote a 0 rather than leaving the key
	 * unset.
	 */
	private static int purchased() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MathAttack", 0).getInt("isPurchased", -1);
	}

	@Test
	public void buyingThroughTheUnpaidStoreShowsBillingUnavailable() {
		UpgradeActivity upgrade = openUpgrade();
		Button buy = upgrade.findViewById(R.id.upgrade_btn);
		assertTrue(buy.isEnabled());
		// The purchase comes back as error 3, which must raise the not-supported dialog, disable
		// the button and store 0.
		buy.performClick();
		assertEquals(upgrade.getString(R.string.billing_not_supported_title), latestDialogTitle());
		assertFalse(buy.isEnabled());
		assertEquals(0, purchased());
	}

	@Test
	public void billingErrorCodesPickTheirDialog() {
		UpgradeActivity upgrade = openUpgrade();
		Button buy = upgrade.findViewById(R.id.upgrade_btn);
		// Codes 5 and 1 share the unexpected-error dialog and keep the button usable; only 4 (item
		// unavailable) disables it.
		upgrade.onBillingError(5, null);
		assertEquals(upgrade.getString(R.string.billing_unexpected_error), latestDialogTitle());
		assertTrue(buy.isEnabled());
		upgrade.onBillingError(1, null);
		assertEquals(upgrade.getString(R.string.billing_unexpected_error), latestDialogTitle());
		upgrade.onBillingError(4, null);
		assertEquals(upgrade.getString(R.string.billing_item_unavailable), latestDialogTitle());
		assertFalse(buy.isEnabled());
	}

	@Test
	public void legacyUpgradeNeedsTheProPackageSignedAlike() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		PackageInfo pro = new PackageInfo();
		pro.packageName = PRO;
		pro.signatures = new Signature[] { new Signature("0a0b") };
		packages.installPackage(pro);
		ComponentName launcher = new ComponentName(PRO, PRO + ".Main");
		// Registers the pro package's activity under a MAIN/LAUNCHER filter, so a launcher query
		// can find it.
		packages.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
		filter.addCategory("android.intent.category.LAUNCHER");
		packages.addIntentFilterForActivity(launcher, filter);
		// The app's own signature is set to differ from the pro package's, so the first attempt
		// must fail.
		packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0c0d") };

		UpgradeActivity upgrade = openUpgrade();
		// Item 0 of the options menu starts the legacy upgrade, and the positive button of its
		// dialog confirms it.
		assertTrue(shadowOf(upgrade).clickMenuItem(0));
		App.pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Not Verified", ShadowToast.getTextOfLatestToast());
		assertEquals(0, purchased());

		// With the signatures now equal, the same steps must succeed, store 1 and leave the button
		// labelled purchased and disabled.
		packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0a0b") };
		shadowOf(upgrade).clickMenuItem(0);
		App.pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Verified!!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, purchased());
		Button buy = upgrade.findViewById(R.id.upgrade_btn);
		assertEquals(upgrade.getString(R.string.btnlabel_purchased), buy.getText().toString());
		assertFalse(buy.isEnabled());
	}
}
