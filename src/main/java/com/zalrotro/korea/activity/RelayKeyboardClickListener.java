/*
 * Dispatches the on-screen keyboard's clicks by editing activity.currentInput and running the pass
 * and enter actions. A pass costs 10 points and adds to the life count, and a count of exactly 3
 * ends the game. Letter keys append characters while fewer than 22 are typed. After most keys the
 * input field is refreshed, except in non-solo play while passUsed is set.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.zalrotro.korea.AppContextHolder;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

/**
 * Custom keyboard: back, bar, space, pass, enter and 26 letter keys, guarded by brutusMode until a
 * peer has connected.
 */
class RelayKeyboardClickListener implements View.OnClickListener {

    final Relay_Activity activity;

	RelayKeyboardClickListener(Relay_Activity relay_Activity) {
		this.activity = relay_Activity;
	}

	@Override
	public void onClick(View v) {

		int i = 0;

		if (activity.brutusMode == 1) {
			try {
				if (!activity.peerConnected)
					return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		switch (v.getId()) {
		case R.id.g_ib_keyboard_key_back:
			try {
				// In multiplayer state 1, before input has started, the input may be emptied
				// completely; otherwise one character must remain, so "a" stays and an effect
				// sound plays.
				if ((activity.multiplayerMode == 1) && (activity.state == 1)
						&& (activity.inputStarted == 0) && (activity.currentInput.length() > 0)) {
					activity.currentInput = activity.currentInput.substring(0, activity.currentInput.length() - 1);
				} else if (activity.currentInput.length() > 1) {
					activity.currentInput = activity.currentInput.substring(0, activity.currentInput.length() - 1);
				} else {
					WordDictionaryUtils.playEffectSound(0, activity.soundEnabled, activity.getBaseContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.inputText.setText(activity.currentInput);
			break;
		case R.id.g_ib_keyboard_key_bar:
			activity.currentInput += "-";
			activity.inputText.setText(activity.currentInput);
			break;
		case R.id.g_ib_keyboard_key_space:
			activity.currentInput += " ";
			activity.inputText.setText(activity.currentInput);
			break;
		case R.id.g_ib_keyboard_key_pass:
			// Outside solo play a player cannot pass again while passUsed is set; RelayWaitTimer
			// clears it after the computer plays.
			if ((activity.passUsed) && (!activity.soloMode))
				return;
			activity.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(true);
			// The passing player loses 10 points; for example, 30 becomes 20.
			activity.multiScores[activity.currentPlayer] = (activity.multiScores[activity.currentPlayer] - 10);
			// Outside solo play currentPlayer becomes 0 and both life counters rise together; in
			// solo play only the current player's counter rises.
			if (!activity.soloMode) {
				activity.currentPlayer = 0;
				activity.lifeCounts[0] += 1;
				activity.lifeCounts[1] += 1;
			} else {
				activity.lifeCounts[activity.currentPlayer] += 1;
			}
			// Exactly 3 ends the game: multiplayer sends "!" plus the player name and shows
			// ranking 1, and other modes show ranking 2.
			if (activity.lifeCounts[activity.currentPlayer] == 3) {
				activity.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(false);

				if(activity.timerMode == 0)
					activity.turnTimer.cancel();

				if (activity.multiplayerMode == 1) {
					activity.btService.write(("!" + activity.playerName).getBytes());			
					activity.showRanking(1);
				}
				else{
					activity.showRanking(2);
				}
			} else {
				if (activity.multiplayerMode == 1) {
					// In multiplayer, "$" tells the peer about the pass, and the method returns
					// before the shared input refresh.
					activity.btService.write("$".getBytes());
					activity.inputText.setText(activity.getString(R.string.text_waiting));
					activity.scoreText.setText(String.valueOf(activity.multiScores[1]));
					activity.endTurn();
					activity.updateLifeImage();
					return;
				} else {
					if (activity.soloMode) {
						// Solo play alternates currentPlayer between 0 and 1 and shows both
						// scores.
						activity.currentPlayer = ((activity.currentPlayer + 1) % 2);
						activity.scoreText.setText(String.valueOf(activity.multiScores[1]));
						activity.otherScoreText.setText(String.valueOf(activity.multiScores[0]));
					} else {
						// Against the computer, passUsed disables pass and suppresses the input
						// refresh below until it is cleared.
						activity.passUsed = true;
						activity.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(false);
						activity.inputText.setText("Waiting...");
					}
					activity.updateLifeImage();
					activity.endTurn();
				}
			}
			break;
		case R.id.g_ib_keyboard_key_enter:
			activity.submitWord();
			break;
		default:
			// A null input starts from lastChar, and falls back to empty if lastChar is null as
			// well.
			if (activity.currentInput == null) {
				activity.currentInput = activity.lastChar;
				activity.inputText.setText(activity.currentInput);
			}
			if (activity.currentInput == null)
				activity.currentInput = "";
			// At 22 characters the click returns without appending or refreshing.
			if (activity.currentInput.length() < 22) {
				v.startAnimation(AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.size_large_ani));
				// The key's position in keyIds picks the letter: index i is passed to intToChar as
				// i + 97, so index 2 passes 99.
				for (i = 0; i < 26; i++) {
					if (v.getId() == activity.keyIds[i]) {
						String currentChar = String.valueOf(WordDictionaryUtils.intToChar(i + 97));
						activity.currentInput += currentChar;
					}
				}
			} else {
				return;
			}
			break;
		}
		// Solo play always refreshes the field; otherwise a pending pass keeps the field's current
		// text, such as Waiting...
		if (activity.soloMode) {
			activity.inputText.setText(activity.currentInput);
		} else {
			if (!activity.passUsed) {
				activity.inputText.setText(activity.currentInput);
			}
		}
	}
}
