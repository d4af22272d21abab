package com.zalrotro.korea.billing;

/**
 * Purchase-finished callback, despite its name: launchPurchaseFlow reports through it
 * (response -1005 is "user cancelled"; purchase is null then).
 */
public interface ConsumeListener {
	/**
	 * purchase is null when the user cancels, so check result first.
	 */
	void onConsumeFinished(BillingResult result, Purchase purchase);
}
