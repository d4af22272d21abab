/*
 * Handles the end of billing setup for Start_Activity. On failure it shows a short toast and posts
 * EmptyRunnable, whose run is empty, after 2000 ms. On success it asks the activity's
 * billingHelper for the inventory, and the answer goes to billingListener.
 */
package com.zalrotro.korea.activity;

import android.os.Handler;

import com.zalrotro.korea.billing.BillingResult;
import com.zalrotro.korea.billing.SetupListener;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class BillingSetupListener implements SetupListener {

    final Start_Activity activity;

    BillingSetupListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            WordDictionaryUtils.makeToast(this.activity.getString(R.string.inapp_init_failed), 0).show();
            new Handler().postDelayed(new EmptyRunnable(this), 2000);
            return;
        }
        // The inventory is queried only after setup has reported success.
        this.activity.billingHelper.queryInventoryAsync(this.activity.billingListener);
    }
}
