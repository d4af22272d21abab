/*
 * Closes Ranking_Activity with RESULT_OK and a slide transition; the returned Intent is empty
 * unless a point dialog is wanted.
 */
package com.zalrotro.korea.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class RankingConfirmListener implements View.OnClickListener {
	final Ranking_Activity activity;
	RankingConfirmListener(Ranking_Activity ctxt){
		activity = ctxt;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		// Premium users and users who have stars get a plain OK; only a non-premium user without
		// stars gets point_dialog set to true.
		if(RelayPrefs.isPremiumUser()){
			activity.setResult(Activity.RESULT_OK, intent);	
		}else{
			if(WordDictionaryUtils.hasStars())
				activity.setResult(Activity.RESULT_OK, intent);	
			else{
				intent.putExtra("point_dialog", true);
				activity.setResult(Activity.RESULT_OK, intent);	
			}
		}
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
	}
}
