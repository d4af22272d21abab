/*
 * Handles the relay-screen hint button and refuses it before input has started or while a hint is
 * pending. Premium players go straight to the hint-count check. Others also need stars and a
 * positive turnCount, or the exit dialog opens with request code 11. An accepted hint cancels
 * waitTimer, and also turnTimer when timerMode is 0, then starts blinkTimer.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class RelayHintClickListener implements View.OnClickListener {

    final Relay_Activity activity;


	RelayHintClickListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		switch (activity.inputStarted) {

		case 0:
			WordDictionaryUtils.makeToast(activity.getString(R.string.startgame), Toast.LENGTH_SHORT).show();
			break;
		default:
			if (activity.pendingHint) {

				WordDictionaryUtils.makeToast(activity.getString(R.string.alreadyclick), Toast.LENGTH_SHORT).show();
			} else {

				activity.pendingHint = true;
				// keepInput is cleared on every attempt past the pending check, including attempts
				// refused below.
				activity.keepInput = false;
				
				int mode = (RelayPrefs.isPremiumUser() ) ? 1 : (0);
				
				switch (mode) {
				case 1:
					
					// A premium user with no hints left always gets useupmsg here; there is no
					// point-balance check.
					if (activity.hintCount > 0) {

						activity.waitTimer.cancel();

						activity.inputText.setText("Waiting...");
						
						if(activity.timerMode == 0)
							activity.turnTimer.cancel();
						activity.blinkTimer.start();

					} else {

						WordDictionaryUtils.makeToast(activity.getString(R.string.useupmsg), Toast.LENGTH_SHORT).show();
						activity.pendingHint = false;
					}
					
					break;
				default:

					if (WordDictionaryUtils.hasStars() && activity.turnCount > 0) {

						if (activity.hintCount > 0) {

							activity.waitTimer.cancel();

							activity.inputText.setText("Waiting...");

							if(activity.timerMode == 0)
								activity.turnTimer.cancel();
							activity.blinkTimer.start();

						} else {

							WordDictionaryUtils.makeToast(activity.getString(R.string.useupmsg), Toast.LENGTH_SHORT).show();
							activity.pendingHint = false;
						}
					} else {

						String exitToastMsg = activity.getString(R.string.useuphint);
						
						Intent dialogIntent = new Intent();
						dialogIntent.setClass(AppContextHolder.getContext(), Exit_Activity.class);
						dialogIntent.putExtra("extras_dialog_type", 11);
						dialogIntent.putExtra("hintnum", "0");
						dialogIntent.putExtra("hint", exitToastMsg);
						activity.startActivityForResult(dialogIntent, 11);
						
						// The dialog path clears pendingHint at once, so the button can be pressed
						// again.
						activity.pendingHint = false;
					}
					break;
				}

				// onPause runs after both branches once pendingHint has been set, including the
				// refused ones.
				activity.onPause();
			}
			break;
		}
	}
}
