/*
 * Opens the buy dialog from the start screen, unless the user is already marked premium, in which
 * case the click does nothing.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.RelayPrefs;

class PremiumClickListener implements View.OnClickListener {

    final Start_Activity activity;

    PremiumClickListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!RelayPrefs.isPremiumUser()) {
            this.activity.showBuyDialog();
        }
    }
}
