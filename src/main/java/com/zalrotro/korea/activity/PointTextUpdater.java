/*
 * Runnable that writes Start_Activity's current pointCount onto the point button. For premium
 * users it leaves the button text unchanged.
 */
package com.zalrotro.korea.activity;

import com.zalrotro.korea.prefs.RelayPrefs;

class PointTextUpdater implements Runnable {

    final Start_Activity activity;

    PointTextUpdater(Start_Activity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!RelayPrefs.isPremiumUser()) {
            this.activity.pointButton.setText(String.valueOf(this.activity.pointCount));
        }
    }
}
