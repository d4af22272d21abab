package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

/**
 * Steps through three options and wraps: 0, 1, 2, 0.
 */
class CycleModeListener implements View.OnClickListener {

    final Settings_Activity activity;

    CycleModeListener(Settings_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!this.activity.panelOpen) {
            // balloonArray needs at least three entries or the label lookup below goes out of
            // range.
            this.activity.balloonMode = (this.activity.balloonMode + 1) % 3;
            this.activity.balloonValue.setText(this.activity.balloonArray[this.activity.balloonMode]);
            AppPrefs.setRelayBalloon(this.activity.balloonMode);
        }
    }
}
