/*
 * Reacts to the result of consuming a purchase, either by topping up points or by consuming the
 * item again.
 */
package com.zalrotro.korea.activity;

import com.zalrotro.korea.billing.BillingResult;
import com.zalrotro.korea.billing.ConsumeListener;
import com.zalrotro.korea.billing.Purchase;

class ConsumeErrorListener implements ConsumeListener {

    final Start_Activity activity;

    ConsumeErrorListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onConsumeFinished(BillingResult result, Purchase purchase) {
        // Response -1005 raises pointCount to at least 2. For example, 0 becomes 2 and 5 stays 5.
        if (result.getResponse() == -1005) {
            if (this.activity.pointCount < 2) {
                this.activity.pointCount = 2;
            }
        } else if (this.activity.billingHelper != null && this.activity.isPremiumItem(purchase) && purchase.getSku().equals("point_100")) {
            this.activity.consumePurchase(purchase);
        }
    }
}
