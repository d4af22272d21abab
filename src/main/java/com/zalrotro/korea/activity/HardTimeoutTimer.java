package com.zalrotro.korea.activity;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

/**
 * Countdown whose finish either resumes play after an accepted remote word or ends the game as a
 * loss.
 */
class HardTimeoutTimer extends CountDownTimer {

    final RelayHard_Activity activity;
    
	HardTimeoutTimer(RelayHard_Activity relayHard_Activity, long aMSeconds, long aInterval) {
		super(aMSeconds, aInterval);
        this.activity = relayHard_Activity;
	}

	@Override
	public void onFinish() {
		// A rejected word ends the game with result code 2; an accepted one clears pending and
		// re-enables pass.
		if(activity.acceptRemoteWord()) {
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
