/*
 * Closes RelayHard_Activity's deviceDialog and then finishes the activity itself, so leaving the
 * dialog also leaves the game screen.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class RelayHardDismissListener implements View.OnClickListener {
	final RelayHard_Activity activity;
	RelayHardDismissListener(RelayHard_Activity ctxt){
		activity = ctxt;
	}
	public void onClick(View v) {
		activity.deviceDialog.dismiss();
		activity.finish();
	}
}
