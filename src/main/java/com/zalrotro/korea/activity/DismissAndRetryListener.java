/*
 * Dismisses the points dialog first and then opens the buy dialog, so the buy dialog takes its
 * place.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class DismissAndRetryListener implements View.OnClickListener {

    final Start_Activity activity;

    DismissAndRetryListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.pointDialog.dismiss();
        this.activity.showBuyDialog();
    }
}
