/*
 * Closes Ranking_Activity as cancelled, returning an Intent whose relay_finish extra holds
 * RESULT_CANCELED, and slides the screen away with the down/up animation pair.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

class RankingCloseListener implements View.OnClickListener {
	final Ranking_Activity activity;
	RankingCloseListener(Ranking_Activity ctxt){
		activity = ctxt;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("relay_finish", Activity.RESULT_CANCELED);
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
	}
}
