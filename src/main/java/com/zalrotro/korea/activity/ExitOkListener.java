/*
 * Click handler that finishes Exit_Activity with RESULT_OK and a slide-down/slide-up transition;
 * its body matches ExitConfirmListener.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrotro.korea.phone.relayi.R;

class ExitOkListener implements OnClickListener {
	final Exit_Activity activity;
	ExitOkListener(Exit_Activity ctxt) {
		activity = ctxt;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
	}

}
