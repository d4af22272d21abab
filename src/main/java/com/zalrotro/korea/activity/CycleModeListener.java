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
        if (!this.activity.busy) {
            // balloonLabels needs at least three entries or the label lookup below goes out of
            // range.
            this.activity.balloonIndex = (this.activity.balloonIndex + 1) % 3;
            this.activity.balloonText.setText(this.activity.balloonLabels[this.activity.balloonIndex]);
            AppPrefs.setRelayBalloon(this.activity.balloonIndex);
        }
    }
}
