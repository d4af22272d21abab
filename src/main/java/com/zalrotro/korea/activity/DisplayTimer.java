/*
 * Countdown for Display_Activity that ignores ticks and hides the tokens with animation when time
 * runs out.
 */
package com.zalrotro.korea.activity;

import android.os.CountDownTimer;

class DisplayTimer extends CountDownTimer {

    final Display_Activity activity;

    DisplayTimer(Display_Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Intermediate ticks do nothing; only the finish has an effect.
     */
    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        this.activity.hideTokensAnimated();
    }
}
