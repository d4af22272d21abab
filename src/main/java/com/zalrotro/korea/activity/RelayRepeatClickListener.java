package com.zalrotro.korea.activity;

import android.view.View;

/**
 * After submitting, the input is echoed in solo play, or otherwise only while no pass is pending.
 */
class RelayRepeatClickListener implements View.OnClickListener {

    final Relay_Activity activity;

	RelayRepeatClickListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		activity.submitWord();

		if (activity.soloMode) {
			activity.inputText.setText(activity.currentInput);
		} else {

			if (!activity.passUsed) {
				activity.inputText.setText(activity.currentInput);
			}
		}	

	}

}
