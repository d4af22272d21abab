/*
 * Processes the owned in-app items returned by the inventory query. point_100 purchases are sent
 * for consumption, and premium marks the user as premium.
 */
package com.zalrotro.korea.activity;

import com.zalrotro.korea.billing.BillingListener;
import com.zalrotro.korea.billing.BillingResult;
import com.zalrotro.korea.billing.Inventory;
import com.zalrotro.korea.billing.Purchase;
import com.zalrotro.korea.prefs.RelayPrefs;

import java.util.List;

class PurchaseQueryListener implements BillingListener {

    final Start_Activity activity;

    PurchaseQueryListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        if (!result.isFailure()) {
            // Only the inapp list is read. A failed query or an empty list leaves the preferences
            // untouched.
            List<String> storeSkus = inventory.getPurchaseList("inapp");
            if (storeSkus.size() != 0) {
                for (String sku : storeSkus) {
                    Purchase purchase = inventory.getPurchase(sku);
                    if (purchase.getSku().equals("point_100")) {
                        // A point_100 purchase clears the premium flag before it is consumed, and
                        // the consume result goes to inventoryListener.
                        RelayPrefs.setPremiumUser(false);
                        this.activity.billingHelper.consumeAsync(purchase, this.activity.inventoryListener);
                    } else if (purchase.getSku().equals("premium")) {
                        // premium sets the flag and reinitializes level progress. If both items
                        // are owned, the flag ends as set by whichever comes later in the list.
                        RelayPrefs.setPremiumUser(true);
                        this.activity.initLevelProgress();
                    }
                }
            }
        }
    }
}
