package com.zalrotro.korea.activity;

import android.view.View;

/**
 * Submits the word, then echoes inputWord unless a pass against the computer is pending.
 */
class HardRepeatClickListener implements View.OnClickListener {

    final RelayHard_Activity activity;

	HardRepeatClickListener(RelayHard_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.onWordSubmitted();

		if (activity.soloMode) {
			activity.inputText.setText(activity.inputWord);
			return;
		}
		if (!activity.passPending) {
			activity.inputText.setText(activity.inputWord);
		}
	}
}
