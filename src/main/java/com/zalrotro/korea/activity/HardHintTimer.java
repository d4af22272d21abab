/*
 * Delays the hard-mode hint: when the countdown ends it shows the hint dialog for the activity's
 * current wordPrefix, and ticks do nothing.
 */
package com.zalrotro.korea.activity;

import android.os.CountDownTimer;

class HardHintTimer extends CountDownTimer {

    final RelayHard_Activity activity;
    
	HardHintTimer(RelayHard_Activity activity, long aMSeconds, long aInterval) {
		super(aMSeconds, aInterval);
        this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.showHintDialog(activity.wordPrefix);
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
