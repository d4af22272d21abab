/*
 * Switches the timer setting on each tap, showing the timeArray label for the new value and
 * storing it through AppPrefs.setLastSet.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

class SettingsToggleListener
implements View.OnClickListener {
    final Settings_Activity activity;

    SettingsToggleListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Ignored while editing; flips timerMode between 0 and 1 and saves it.
        if (!this.activity.panelOpen) {
            this.activity.timerMode = this.activity.timerMode + 1;
            this.activity.timerMode = this.activity.timerMode % 2;
            // timeArray needs entries at indexes 0 and 1: for example, mode 1 plus 1 is 2, which
            // wraps to 0.
            this.activity.timeValue.setText(this.activity.timeArray[this.activity.timerMode]);
            AppPrefs.setLastSet(this.activity.timerMode);
        }
    }
}
