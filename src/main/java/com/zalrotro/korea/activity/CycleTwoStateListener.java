/*
 * Toggles keyboardMode between 0 and 1 on the Settings screen, shows the matching label and saves
 * the mode with setStudyShowTime.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

class CycleTwoStateListener implements View.OnClickListener {

    final Settings_Activity activity;

    CycleTwoStateListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Nothing changes while panelOpen is true.
        if (!this.activity.panelOpen) {
            // language needs at least two entries for this index.
            this.activity.keyboardMode = (this.activity.keyboardMode + 1) % 2;
            this.activity.languageValue.setText(this.activity.language[this.activity.keyboardMode]);
            // The stored value is the new mode, 0 or 1, after the flip.
            AppPrefs.setStudyShowTime(this.activity.keyboardMode);
        }
    }
}
