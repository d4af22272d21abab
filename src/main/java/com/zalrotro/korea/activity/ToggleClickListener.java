/*
 * Handles clicks on a Settings option that is ignored while panelOpen is true and whose state is
 * stored with setAutoStart.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

/**
 * Flips soloMode and the label; label index 1 means solo and 0 means not.
 */
class ToggleClickListener implements View.OnClickListener {

    final Settings_Activity activity;

    ToggleClickListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!this.activity.panelOpen) {
            if (!this.activity.soloMode) {
                this.activity.soloMode = true;
                // sound needs at least two entries for these lookups.
                this.activity.soundValue.setText(this.activity.sound[1]);
            } else {
                this.activity.soloMode = false;
                this.activity.soundValue.setText(this.activity.sound[0]);
            }
            // The flag saved is the value after the flip. For example, false becomes true, and
            // true is what gets stored.
            AppPrefs.setAutoStart(this.activity.soloMode);
        }
    }
}
