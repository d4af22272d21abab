/*
 * Discards whatever was typed and puts the input back to lastChar, the same value the keyboard
 * uses when the input is null.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class RelayResetClickListener implements View.OnClickListener {

    final Relay_Activity activity;

	RelayResetClickListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		activity.currentInput = activity.lastChar;
		activity.inputText.setText(activity.currentInput);

	}
}
