/*
 * Rotates the language choice among six indexes, 0 to 5, updates the button label from
 * languageNames and stores the index.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

class CycleSixListener implements View.OnClickListener {

    final Start_Activity activity;

    CycleSixListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // languageNames needs at least six entries for the lookup on the next line.
        this.activity.languageIndex = (this.activity.languageIndex + 1) % 6;
        this.activity.languageButton.setText(this.activity.languageNames[this.activity.languageIndex]);
        AppPrefs.setUseLanguage(this.activity.languageIndex);
    }
}
