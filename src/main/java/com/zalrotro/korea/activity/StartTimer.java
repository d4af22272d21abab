/*
 * Countdown for Start_Activity that ignores ticks and, when it finishes, asks the activity to show
 * its display if needed.
 */
package com.zalrotro.korea.activity;

import android.os.CountDownTimer;

class StartTimer extends CountDownTimer {

    final Start_Activity activity;

    StartTimer(Start_Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        this.activity.showDisplayIfNeeded();
    }
}
