package com.zalrotro.korea.billing;

/**
 * Told when the billing service has been set up (or could not be).
 */
public interface SetupListener {
	/**
	 * Called whether or not setup worked. Check result.isSuccess before making billing calls.
	 */
	void onSetupFinished(BillingResult result);
}
