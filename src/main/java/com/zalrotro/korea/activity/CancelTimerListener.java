/*
 * Closes Start_Activity's purchase dialog by cancelling it and has no other effect.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class CancelTimerListener implements View.OnClickListener {

    final Start_Activity activity;

    CancelTimerListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.buyDialog.cancel();
    }
}
