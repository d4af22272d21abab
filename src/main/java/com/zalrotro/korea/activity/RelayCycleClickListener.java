/*
 * Steps through the recognized candidates on each click and shows the next one in the input field.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class RelayCycleClickListener implements View.OnClickListener {
	
    final Relay_Activity activity;


	RelayCycleClickListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		// With sttCount at 0 nothing happens; otherwise the index wraps, so with 3 candidates
		// index 2 moves to 0.
		if (activity.sttCount > 0) {
			activity.sttIndex = (activity.sttIndex + 1) % activity.sttCount;
			activity.currentInput = activity.sttCandidates[activity.sttIndex];
			activity.inputText.setText(activity.currentInput);
		}
	}

}
