package com.zalrotro.korea.billing;

/**
 * Told the result of the owned-items query.
 */
public interface BillingListener {
	/**
	 * Check result before using inventory.
	 */
	void onInventoryQueried(BillingResult result, Inventory inventory);
}
