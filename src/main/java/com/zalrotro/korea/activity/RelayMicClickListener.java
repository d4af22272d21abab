/*
 * Starts voice input from the mic button when not already listening. It clears sttCount, sets
 * keepInput, shows the active mic icon and launches speechIntent for a result.
 */
package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

class RelayMicClickListener implements View.OnClickListener {

    final Relay_Activity activity;

	RelayMicClickListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		if (!activity.listening) {

			activity.sttCount = 0;
			activity.keepInput = true;
			activity.micImage.setImageResource(R.drawable.mike_on);

			try {
				if (!activity.listening) {
					activity.listening = true;
					activity.startActivityForResult(activity.speechIntent, activity.sttRequestCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.listening = false;
				activity.micImage.setImageResource(R.drawable.mike_off);
			}
		}
	}

}
