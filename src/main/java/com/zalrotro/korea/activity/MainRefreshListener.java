package com.zalrotro.korea.activity;

import android.view.View;

class MainRefreshListener implements View.OnClickListener {
	final Main_Activity activity;
	MainRefreshListener(Main_Activity ctxt){
		activity = ctxt;
	}
	/**
	 * Opens the start screen.
	 */
	public void onClick(View v) {
		activity.openStartActivity();
	}
	
}
