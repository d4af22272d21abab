/*
 * Advances Start_Activity's colorIndex through 0 to 10 and redraws the background with the new
 * index.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class CycleLevelListener implements View.OnClickListener {

    final Start_Activity activity;

    CycleLevelListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // For example, 10 + 1 = 11, and 11 % 11 = 0.
        this.activity.colorIndex = (this.activity.colorIndex + 1) % 11;
        this.activity.updateBackground();
    }
}
