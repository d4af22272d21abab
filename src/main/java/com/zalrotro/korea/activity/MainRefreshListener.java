package com.zalrotro.korea.activity;

import android.view.View;

class MainRefreshListener implements View.OnClickListener {
	final Main_Activity activity;
	MainRefreshListener(Main_Activity ctxt){
		activity = ctxt;
	}
	/**
	 * Ends the logo animation at once, so that its end (TTS check and data copy) runs now.
	 */
	public void onClick(View v) {
		activity.logoImage.clearAnimation();
	}
	
}
