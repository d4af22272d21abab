/*
 * Paces the computer's turn. Each tick shows Waiting..., and at the finish the computer plays. A
 * successful play clears passUsed and re-enables the pass key; a failed one shows ranking 2.
 */
package com.zalrotro.korea.activity;

import android.os.CountDownTimer;

import com.zalrotro.korea.phone.relayi.R;

class RelayWaitTimer extends CountDownTimer {
	final Relay_Activity activity;
	
	RelayWaitTimer(Relay_Activity relay_Activity, long aMSeconds, long aInterval) {
		super(aMSeconds, aInterval);
		this.activity = relay_Activity;
	}

	@Override
	public void onFinish() {
		if(activity.playComputerTurn())
		{
			activity.passUsed = false;
			activity.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(true);
		}
		else
		{
			 activity.showRanking(2);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

		activity.inputText.setText("Waiting...");
	}

}
