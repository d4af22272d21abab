package com.zalrotro.korea.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The items the user owns, by SKU.
 */
public class Inventory {
	/**
	 * Keyed by SKU, so adding a second purchase of the same SKU replaces the first. LinkedHashMap
	 * keeps the SKU's first insertion position.
	 */
	private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

	public void addPurchase(Purchase purchase) {
		// A null purchase throws here.
		purchases.put(purchase.getSku(), purchase);
	}

	/** SKUs of the owned items of the given type ("inapp"). */
	public List<String> getPurchaseList(String itemType) {
		List<String> skus = new ArrayList<String>();
		for (Purchase purchase : purchases.values()) {
			if (purchase.getItemType().equals(itemType)) {
				skus.add(purchase.getSku());
			}
		}
		return skus;
	}

	public Purchase getPurchase(String sku) {
		// Null for a SKU that was never added.
		return purchases.get(sku);
	}
}
