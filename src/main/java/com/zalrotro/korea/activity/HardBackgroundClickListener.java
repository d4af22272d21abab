/*
 * Cycles the hard-mode screen through five themes on each click by advancing the shared
 * themeIndex.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class HardBackgroundClickListener implements View.OnClickListener {

    final RelayHard_Activity activity;

	HardBackgroundClickListener(RelayHard_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Wraps 4 back to 0, so both resource arrays need at least five entries.
		activity.themeIndex = (activity.themeIndex + 1) % 5;

		activity.backgroundImage.setBackgroundResource(activity.backgroundImages[activity.themeIndex]);
		activity.titleLayout.setBackgroundResource(activity.backgroundColors[activity.themeIndex]);

	}

}
