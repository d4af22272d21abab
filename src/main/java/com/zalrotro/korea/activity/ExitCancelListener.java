/*
 * Closes Exit_Activity as cancelled when clicked, sliding it away with the same down/up animation
 * pair that the OK buttons use.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrotro.korea.phone.relayi.R;

class ExitCancelListener implements OnClickListener {
	final Exit_Activity activity;
	ExitCancelListener(Exit_Activity ctxt) {
		activity = ctxt;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
		// Called after finish so that this pair replaces the default closing transition.
		activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
	}

}
