/*
 * Processes messages from the connected peer for the hard-mode relay game. A message with what 5
 * reports a failed connection and clears the multiplayer modes. A message with what 1 and arg1 3
 * closes the device dialog, starts the game and sends "%" plus this player's nickname. A message
 * with what 2 carries received bytes, and their first character selects the action. Text with no
 * control prefix is the opponent's word: it is matched, listed, spoken when sound is on and
 * scored, and then nextTurn runs.
 */
package com.zalrotro.korea.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.TtsHelper;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class HardMessageHandler implements Handler.Callback {

    final RelayHard_Activity activity;

	HardMessageHandler(RelayHard_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Clears multiplayerMode, brutusMode and gameState to 0 before resetRound, so the round
		// restarts outside multiplayer.
		case 5:
			String failText = activity.opponentName + activity.getString(R.string.relay_toast_multi_fail);
			WordDictionaryUtils.makeToast(failText, Toast.LENGTH_SHORT).show();
			activity.multiplayerMode = 0;
			activity.brutusMode = 0;
			activity.gameState = 0;
			activity.resetRound();
			break;
		case 1:
			switch (msg.arg1) {
			case 3:
				activity.deviceDialog.dismiss();
				activity.startNewGame(activity.movesFirst);
				// The "%" prefix matches the branch below that stores the text after it as
				// opponentName.
				String connectData = "%" + activity.nickName;
				activity.bluetoothService.write(connectData.getBytes());
				break;
			}
			break;
		case 2:
			byte[]  readBuf = (byte[]) msg.obj;
			// Only the first arg1 bytes of the buffer belong to this message; they are decoded
			// with the platform default charset.
			String readMessage = new String(readBuf, 0, msg.arg1);
			String readHeader = readMessage.substring(0, 1);
			// "$" messages and plain words fall through to the input reset and nextTurn at the
			// end; "!", "@", "#", "%" and "^" return false before that.
			if ("$".equals(readHeader)) {
				// A "$" message (a pass) costs the opponent 10 points; for example, 25 becomes 15.
				activity.scores[0] -= 10;
				activity.otherScoreText.setText(String.valueOf(activity.scores[0]));
			}
			else if ("!".equals(readHeader)) {
				activity.showRanking(0);
				return false;
			}
			else {
				if ("@".equals(readHeader)) {
					// "@" and "#" close the shared ranking screen with results 1 and 2
					// respectively.
					Ranking_Activity rankingInstance = (Ranking_Activity) Ranking_Activity.getInstance();
					rankingInstance.finishWithResult(1);
					return false;
				}
				else {
					if ("#".equals(readHeader)) {
						Ranking_Activity rankingInstance = (Ranking_Activity) Ranking_Activity.getInstance();
						rankingInstance.finishWithResult(2);
						return false;
					}
					else if ("%".equals(readHeader)) {
						activity.opponentName = readMessage.substring(1);
						String connectText = activity.opponentName + activity.getString(R.string.relay_toast_multi_connect);
						WordDictionaryUtils.makeToast(connectText, Toast.LENGTH_SHORT).show();
						activity.peerJoined = true;
						return false;
					}
					else if ("^".equals(readHeader)) {
						String disconnectText = activity.opponentName + activity.getString(R.string.relay_toast_multi_disconnect);
						WordDictionaryUtils.makeToast(disconnectText, Toast.LENGTH_SHORT).show();
						activity.finish();
						return false;
					}
					else {
						String remoteWord = readMessage.trim();
						// A result other than 1 from matchInput only raises a warning toast; the
						// word is still added and scored.
						int matchResult = activity.matchInput(remoteWord);
						activity.inputStage = 1;
						if(matchResult != 1)
							Toast.makeText(activity.getApplicationContext(), "Both dictinary not equal !", Toast.LENGTH_LONG).show();
						activity.updateWordFlag(1, activity.wordIndex);
						if ((activity.soundEnabled == 1) && (activity.sdkVersion > 14)) {
							TtsHelper.speak(activity.currentWord, 1.0F, 1);
						}
						// Added as type 0, so the adapter shows it in the icon layout, padded with
						// spaces.
						activity.rowItems.add(new RelayHardItem(activity, 0, "  " + activity.currentWord + "  ", " " + activity.meaningText.trim() + " ", activity.exampleText, activity.getLevelDrawableId(), activity.wordIsNew));
						// The syllable picked from this word becomes both wordPrefix and the new
						// input text.
						activity.wordPrefix = activity.pickNextSyllable(activity.currentWord);
						activity.inputWord = activity.wordPrefix;
						if (!activity.rowItems.isEmpty()) {
							activity.relayListView.setSelection(activity.rowItems.size());
						}
						activity.rowAdapter.notifyDataSetChanged();
						// The opponent scores one point per character of the trimmed word; for
						// example, "apple" adds 5.
						activity.scores[0] += activity.currentWord.trim().length();
						activity.otherScoreText.setText(String.valueOf(activity.scores[0]));
					}
				}
			}
			activity.inputText.setText(activity.inputWord);
			activity.currentPlayer = 1;
			activity.nextTurn();
			break;
		}
		
		return true;
	}                                                               
	}
