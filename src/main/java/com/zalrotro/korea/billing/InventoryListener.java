package com.zalrotro.korea.billing;

/**
 * Consume-finished callback, despite its name: consumeAsync reports through it.
 */
public interface InventoryListener {
	/**
	 * Parameter order is purchase first, result second, the reverse of ConsumeListener.
	 */
	void onPurchaseFinished(Purchase purchase, BillingResult result);
}
