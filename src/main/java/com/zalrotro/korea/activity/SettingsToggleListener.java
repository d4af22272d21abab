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
        // Ignored while editing; flips lastSet between 0 and 1 and saves it.
        if (!this.activity.editMode) {
            this.activity.lastSet = 1 + this.activity.lastSet;
            this.activity.lastSet = this.activity.lastSet % 2;
            this.activity.lastSetButton.setText(this.activity.lastSetLabels[this.activity.lastSet]);
            AppPrefs.setLastSet(this.activity.lastSet);
        }
    }
}
