/*
 * Throws away the typed letters by resetting inputWord to wordPrefix and showing it, so only the
 * prefix remains on screen.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class RelayHardResetListener implements View.OnClickListener {
	final RelayHard_Activity activity;
	RelayHardResetListener(RelayHard_Activity ctxt){
		activity = ctxt;
	}
	public void onClick(View v) {
		activity.inputWord = activity.wordPrefix;
		activity.inputText.setText(activity.inputWord);		
	}
}
