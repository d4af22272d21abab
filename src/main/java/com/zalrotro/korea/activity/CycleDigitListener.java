/*
 * Steps the Settings start level through 0 to 9 on each click, then shows and saves the new value,
 * wrapping 9 back to 0.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

class CycleDigitListener implements View.OnClickListener {

    final Settings_Activity activity;

    CycleDigitListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!this.activity.panelOpen) {
            // For example, 9 + 1 = 10, and 10 % 10 = 0.
            this.activity.startLevel = (this.activity.startLevel + 1) % 10;
            this.activity.levelValue.setText(String.valueOf(this.activity.startLevel));
            AppPrefs.setRelayGameLevel(this.activity.startLevel);
        }
    }
}
