/*
 * Countdown that sets the help image to the help1 background on every tick and calls
 * showHelpAnimation on Display_Activity when the time runs out.
 */
package com.zalrotro.korea.activity;

import android.os.CountDownTimer;

import com.zalrotro.korea.phone.relayi.R;

class HelpBlinkTimer extends CountDownTimer {
    final Display_Activity activity;

    HelpBlinkTimer(Display_Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish() {
        this.activity.showHelpAnimation();
    }

    public void onTick(long millisUntilFinished) {
        this.activity.helpImage.setBackgroundResource(R.drawable.help1);
    }
}
