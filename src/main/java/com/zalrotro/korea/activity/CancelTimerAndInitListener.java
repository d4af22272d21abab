/*
 * Cancels the purchase dialog and then calls startPurchase, so the dialog is closed before the
 * purchase flow starts.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class CancelTimerAndInitListener implements View.OnClickListener {

    final Start_Activity activity;

    CancelTimerAndInitListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.buyDialog.cancel();
        this.activity.startPurchase();
    }
}
