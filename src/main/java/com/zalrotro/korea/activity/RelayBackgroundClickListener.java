/*
 * Cycles the relay screen through five themes on each click and passes the new index to
 * AppPrefs.setBackColor.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.prefs.AppPrefs;

class RelayBackgroundClickListener implements View.OnClickListener {

    final Relay_Activity activity;

	RelayBackgroundClickListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {
		// Wraps 4 back to 0, so backgroundRes and headerColors need at least five entries each.
		activity.themeIndex = (activity.themeIndex+1)%5;
		
		activity.backImage.setBackgroundResource(activity.backgroundRes[activity.themeIndex]);
		
		AppPrefs.setBackColor(activity.themeIndex);
		 activity.titleLayout.setBackgroundResource(activity.headerColors[activity.themeIndex]);

	}
	

}
