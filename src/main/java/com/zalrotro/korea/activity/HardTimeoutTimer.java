package com.zalrotro.korea.activity;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

/**
 * The computer's thinking time: at its finish the computer either answers or loses the game.
 */
class HardTimeoutTimer extends CountDownTimer {

    final RelayHard_Activity activity;
    
	HardTimeoutTimer(RelayHard_Activity activity, long aMSeconds, long aInterval) {
		super(aMSeconds, aInterval);
        this.activity = activity;
	}

	@Override
	public void onFinish() {
		// No answer ends the game with result code 2; an answer clears passPending and
		// re-enables pass.
		if(activity.playComputerWord()) {
			activity.passPending = false;
			activity.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(true);
		}
		else {
			WordDictionaryUtils.makeToast(activity.getString(R.string.comlose), Toast.LENGTH_SHORT).show();
			activity.showRanking(2);

		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}
}
