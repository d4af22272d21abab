package com.zalrotro.korea.activity;

import android.view.View;

/**
 * Submits the word, then echoes inputWord unless a hint is pending on the local turn.
 */
class HardRepeatClickListener implements View.OnClickListener {

    final RelayHard_Activity activity;

	HardRepeatClickListener(RelayHard_Activity relayHard_Activity) {
		this.activity = relayHard_Activity;
	}

	@Override
	public void onClick(View v) {

		activity.onWordSubmitted();

		if (activity.isRemoteTurn) {
			activity.inputText.setText(activity.inputWord);
			return;
		}
		if (!activity.pending) {
			activity.inputText.setText(activity.inputWord);
		}
	}
}
