/*
 * Handles the end of a purchase flow. On a non-failed result while billingHelper exists, a
 * point_100 purchase adds 200 points, and any such purchase then reinitializes level progress and
 * refreshes the view.
 */
package com.zalrotro.korea.activity;

import com.zalrotro.korea.billing.BillingResult;
import com.zalrotro.korea.billing.InventoryListener;
import com.zalrotro.korea.billing.Purchase;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.PointCheckStore;

class PurchaseFinishedListener implements InventoryListener {

    final Start_Activity activity;

    PurchaseFinishedListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onPurchaseFinished(Purchase purchase, BillingResult result) {
        if (this.activity.billingHelper != null && !result.isFailure()) {
            if (purchase.getSku().equals("point_100")) {
                // For example, 15 points become 215. The total is then saved both to preferences
                // and to PointCheckStore.
                this.activity.pointCount += 200;
                RelayPrefs.setRelayPoint(this.activity.pointCount);
                PointCheckStore.saveState(this.activity.pointCount);
            } else if (purchase.getSku().equals("premium")) {
            }
            this.activity.initLevelProgress();
            this.activity.refreshView();
        }
    }
}
