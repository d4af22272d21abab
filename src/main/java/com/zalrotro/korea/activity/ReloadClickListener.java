/*
 * Restarts the game on click by calling Start_Activity's startGame, with no checks of its own.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final Start_Activity activity;

    ReloadClickListener(Start_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startGame();
    }
}
