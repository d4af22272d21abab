package com.zalrotro.korea.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the store's billing service (the real one talks to the app store, which is
 * not part of this project). Setup succeeds, nothing is owned, and every purchase ends unpaid with
 * the user-cancelled response -1005. Callbacks run synchronously, inside the call that causes them.
 * Only a test's own call to the test-only static methods below can make it report a purchase or
 * an owned item; no main code calls them.
 */
public class BillingHelper {
	private static String testPurchaseSku;
	private static final List<String> testOwnedSkus = new ArrayList<String>();

	/**
	 * Test-only. Purchases of sku (null: none) are bought: launchPurchaseFlow then waits, and
	 * handleActivityResult with that flow's request code reports the purchase when the result
	 * code is RESULT_OK (else user-cancelled). A bought item counts as owned until consumed.
	 */
	public static void setTestPurchase(String sku) {
		testPurchaseSku = sku;
	}

	/** Test-only. The inventory query reports exactly these SKUs owned ("inapp"). */
	public static void setTestOwned(String... skus) {
		testOwnedSkus.clear();
		for (String sku : skus) {
			testOwnedSkus.add(sku);
		}
	}

	private int pendingRequestCode = -1;
	private String pendingSku;
	private ConsumeListener pendingListener;

	public BillingHelper(Activity activity, String key) {
	}

	public void setDebugLogging(boolean enable) {
	}

	public void startSetup(SetupListener listener) {
		listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful"));
	}

	public void queryInventoryAsync(BillingListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : testOwnedSkus) {
			inventory.addPurchase(new Purchase("inapp", sku));
		}
		listener.onInventoryQueried(new BillingResult(BillingResult.OK, "Inventory refresh successful"), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, ConsumeListener listener, String payload) {
		if (sku.equals(testPurchaseSku)) {
			pendingRequestCode = requestCode;
			pendingSku = sku;
			pendingListener = listener;
			return;
		}
		listener.onConsumeFinished(new BillingResult(BillingResult.USER_CANCELLED, "User cancelled"), null);
	}

	/** False for any request code that is not the pending purchase's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingListener == null || requestCode != pendingRequestCode) {
			return false;
		}
		ConsumeListener listener = pendingListener;
		String sku = pendingSku;
		pendingListener = null;
		pendingSku = null;
		pendingRequestCode = -1;
		if (resultCode == Activity.RESULT_OK) {
			if (!testOwnedSkus.contains(sku)) {
				testOwnedSkus.add(sku);
			}
			listener.onConsumeFinished(new BillingResult(BillingResult.OK, "Success"), new Purchase("inapp", sku));
		} else {
			listener.onConsumeFinished(new BillingResult(BillingResult.USER_CANCELLED, "User cancelled"), null);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, InventoryListener listener) {
		testOwnedSkus.remove(purchase.getSku());
		listener.onPurchaseFinished(purchase, new BillingResult(BillingResult.OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose() {
		pendingListener = null;
		pendingSku = null;
		pendingRequestCode = -1;
	}
}
