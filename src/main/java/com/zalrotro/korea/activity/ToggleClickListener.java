package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

/**
 * Flips soundOn and the label; label index 1 means on and 0 means off.
 */
class ToggleClickListener implements View.OnClickListener {

    final Settings_Activity activity;

    ToggleClickListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!this.activity.busy) {
            if (!this.activity.soundOn) {
                this.activity.soundOn = true;
                this.activity.soundText.setText(this.activity.soundLabels[1]);
            } else {
                this.activity.soundOn = false;
                this.activity.soundText.setText(this.activity.soundLabels[0]);
            }
            // The flag is stored through setAutoStart, so it persists under that preference.
            AppPrefs.setAutoStart(this.activity.soundOn);
        }
    }
}
