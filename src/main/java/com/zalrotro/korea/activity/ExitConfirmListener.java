/*
 * Closes Exit_Activity with RESULT_OK when clicked, using the slide-down/slide-up transition; it
 * behaves exactly like ExitOkListener.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrotro.korea.phone.relayi.R;

class ExitConfirmListener implements OnClickListener {
	final Exit_Activity activity;
	ExitConfirmListener(Exit_Activity ctxt) {
		activity = ctxt;
	}
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		// Applied after finish so that it animates this activity's closing.
		activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);	
	}
}
