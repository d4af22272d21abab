/*
 * Cycles the numberWord setting through 0, 1 and 2 on each tap, shows the matching chartypeList
 * label and saves the value with AppPrefs.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

class SettingsOptionCycleListener
implements View.OnClickListener {
    final Settings_Activity activity;

    SettingsOptionCycleListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Taps are ignored while panelOpen is true, which SettingsShowPanelListener sets when it
        // shows the panel.
        if (!this.activity.panelOpen) {
            this.activity.numberWord = this.activity.numberWord + 1;
            this.activity.numberWord = this.activity.numberWord % 3;
            this.activity.wordValue.setText(this.activity.chartypeList[this.activity.numberWord]);
            AppPrefs.setNumberWord(this.activity.numberWord);
        }
    }
}
