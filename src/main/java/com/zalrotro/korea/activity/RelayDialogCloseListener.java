/*
 * Closes the pairing dialog and then finishes the relay activity, so leaving device selection
 * leaves the game screen too.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class RelayDialogCloseListener implements View.OnClickListener {

    final Relay_Activity activity;

	RelayDialogCloseListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		activity.pairDialog.dismiss();

		activity.finish();

	}
}
