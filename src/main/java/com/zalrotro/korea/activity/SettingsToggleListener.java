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
        // Ignored while editing; flips count between 0 and 1 and saves it.
        if (!this.activity.pending) {
            this.activity.count = 1 + this.activity.count;
            this.activity.count = this.activity.count % 2;
            this.activity.timeValue.setText(this.activity.timeArray[this.activity.count]);
            AppPrefs.setLastSet(this.activity.count);
        }
    }
}
