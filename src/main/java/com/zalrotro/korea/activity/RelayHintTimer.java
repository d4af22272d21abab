/*
 * Delays the relay-screen hint: when the countdown finishes it shows the hint for the activity's
 * current lastChar, and ticks do nothing.
 */
package com.zalrotro.korea.activity;

import android.os.CountDownTimer;

class RelayHintTimer extends CountDownTimer {
    
    final Relay_Activity activity;

	RelayHintTimer(Relay_Activity relay_Activity, long aMSeconds, long aInterval) {
		super(aMSeconds, aInterval);
        this.activity = relay_Activity;
	}

	@Override
	public void onFinish() {
		activity.showHint(activity.lastChar);
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
