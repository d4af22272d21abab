/*
 * Handles the hard-mode hint button and refuses it before a game starts (inputStage 0) or while a
 * hint is already in progress. Premium players go straight to the hint-count check. Other players
 * also need stars and at least one accepted word, or an exit dialog opens instead. An accepted
 * hint cancels idleTimer, and also turnTimer when timeMode is 0, then starts hintTimer, whose
 * finish shows the hint dialog.
 */
package com.zalrotro.korea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class HardHintClickListener implements View.OnClickListener {
    
    final RelayHard_Activity activity;

	HardHintClickListener(RelayHard_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.inputStage) {

		case 0:
		{
			WordDictionaryUtils.makeToast(activity.getString(R.string.startgame), Toast.LENGTH_SHORT).show();
			break;
		}

		default:
		{
			// hintUsed blocks repeat clicks; every refused path below sets it back to false, and
			// only a started hint keeps it true.
			if (activity.hintUsed) {
				WordDictionaryUtils.makeToast(activity.getString(R.string.alreadyclick), Toast.LENGTH_SHORT).show();
				break;
			}
			activity.hintUsed = true;
			int mode = RelayPrefs.isPremiumUser()
					? 1
					: 0;
			// premium users get a fixed point balance
			if (mode == 1)
				activity.pointBalance = 10;
			switch (mode) {
				case 1:
				{
					// With hintCount at 0 the toast depends on pointBalance, which for premium
					// users has just been set to 10, so they always see useupmsg.
					if (activity.hintCount > 0) {
						activity.idleTimer.cancel();
						activity.inputText.setText("Waiting...");
						if (activity.timeMode == 0)
							activity.turnTimer.cancel();
						activity.hintTimer.start();
					} else {
						if (activity.pointBalance > 0) {
							WordDictionaryUtils.makeToast(activity.getString(R.string.useupmsg), Toast.LENGTH_SHORT).show();
						} else {
							WordDictionaryUtils.makeToast(activity.getString(R.string.nohintitem), Toast.LENGTH_SHORT).show();
						}
						activity.hintUsed = false;

					}
					break;
				}
				default:
				{
					// Non-premium players need stars and at least one accepted word; otherwise the
					// exit dialog with request code 11 opens instead.
					if (WordDictionaryUtils.hasStars() && activity.acceptedCount > 0) {
						if (activity.hintCount > 0) {
							activity.idleTimer.cancel();
							activity.inputText.setText("Waiting...");
							if (activity.timeMode == 0) {
								activity.turnTimer.cancel();
							}
							activity.hintTimer.start();
						} else {
							if (activity.pointBalance > 0) {
								WordDictionaryUtils.makeToast(activity.getString(R.string.useupmsg), Toast.LENGTH_SHORT).show();
							} else {
								WordDictionaryUtils.makeToast(activity.getString(R.string.nohintitem), Toast.LENGTH_SHORT).show();
							}
							activity.hintUsed = false;

						}
						break;
					}
					String exitToastMsg = activity.getString(R.string.useuphint);
					Intent dialogIntent = new Intent();
					dialogIntent.setClass(AppContextHolder.getContext(), Exit_Activity.class);
					dialogIntent.putExtra("extras_dialog_type", 11);
					dialogIntent.putExtra("hintnum", "0");
					dialogIntent.putExtra("hint", exitToastMsg);
					activity.startActivityForResult(dialogIntent, 11);
					activity.hintUsed = false;
					break;
				}
			}
			// onPause is reached after every branch except the stage-0 and already-clicked cases,
			// which break out earlier.
			activity.onPause();
			break;
		}
		}
	}
}
