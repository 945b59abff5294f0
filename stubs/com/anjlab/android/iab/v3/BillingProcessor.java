/*
 * Stand-in for the in-app billing library (no billing service here). It answers unpaid: it reports
 * itself initialized once constructed (posted, as the service connection would arrive), owns no
 * purchase, and a purchase reports billing unavailable to the handler.
 */
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);
		void onPurchaseHistoryRestored();
		void onBillingError(int errorCode, Throwable error);
		void onBillingInitialized();
	}

	private final IBillingHandler handler;

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		this.handler = handler;
		new Handler(Looper.getMainLooper()).post(handler::onBillingInitialized);
	}

	public boolean loadOwnedPurchasesFromGoogle() {
		return false;
	}

	public boolean isPurchased(String productId) {
		return false;
	}

	public boolean purchase(String productId) {
		handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
		return false;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
	}
}
