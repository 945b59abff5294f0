/*
 * Stand-in for the in-app billing library's purchase record.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
	public final String productId;

	public TransactionDetails(String productId) {
		this.productId = productId;
	}
}
