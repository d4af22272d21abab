package com.zalrotro.korea.activity;

import android.view.View;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class RelayHardKeypadListener implements View.OnClickListener {
	final RelayHard_Activity activity;
	RelayHardKeypadListener(RelayHard_Activity ctxt){
		activity = ctxt;
	}
	/**
	 * Handles every on-screen key: letters, backspace, dash, pass and enter.
	 */
	public void onClick(View v) {
		// In a Bluetooth game keys are ignored until the peer has joined.
		if(activity.brutusMode==1){
			try {
				if(!activity.peerJoined)
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		switch (v.getId()) {
		// Backspace never removes the prefix; at prefix length it plays an error sound instead.
		// Both branches delete identically.
		case R.id.g_ib_keyboard_key_back:
			if(activity.multiplayerMode == 1 && activity.gameState == 1 
					&& activity.inputStage == 0 && activity.inputWord.length() > activity.prefixLength)
			{	
				activity.inputWord = activity.inputWord.substring(0, activity.inputWord.length() - 1);
			}
			else if(activity.inputWord.length() > activity.prefixLength){
				activity.inputWord = activity.inputWord.substring(0, activity.inputWord.length() - 1);
			}else {
				WordDictionaryUtils.playEffectSound(
						0,
						1, activity.getBaseContext());
			}
			activity.inputText.setText(activity.inputWord);			
			break;
		case R.id.g_ib_keyboard_key_bar:
			activity.inputWord = activity.inputWord + "-";
			activity.inputText.setText(activity.inputWord);			
			break;
		
		// A pending pass against the computer blocks another; two players may pass again.
		case R.id.g_ib_keyboard_key_pass:
			if(activity.passPending)
			{
				if(!activity.soloMode)
				{
					return;
				}
			}
			
			activity.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(true);
			// Passing costs the current player 10 points.
			activity.scores[activity.currentPlayer] -= 10;
			// Against the computer both players lose a life and the turn returns to player 0.
			if(!activity.soloMode)
			{
				activity.currentPlayer = 0;
				++activity.lifeStages[0];
				++activity.lifeStages[1];
			}
			else
				++activity.lifeStages[activity.currentPlayer];

			// A third lost life ends the game and shows the ranking.
			if(activity.lifeStages[activity.currentPlayer] > 2)
			{
				activity.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(false);
				if(activity.timeMode==0)
				activity.turnTimer.cancel();
				//ranking
				if(activity.multiplayerMode==1)
				{
					// In multiplayer the peer is told the game ended with "!" plus the nickname.
					activity.bluetoothService.write(("!"+activity.nickName).getBytes());
					activity.showRanking(1);	
				}else
					activity.showRanking(2);	
				break;
			}
			
			if(activity.multiplayerMode==1)
			{
				// "$" tells the peer this player passed; the screen then waits for their move.
				activity.bluetoothService.write("$".getBytes());
				activity.inputText.setText(activity.getString(R.string.text_waiting));
				activity.myScoreText.setText(String.valueOf(activity.scores[1]));
				activity.nextTurn();
				activity.refreshLifeImage();
				return;
			}
			else
			{
				// Two players on one device: alternate between players 0 and 1 and refresh both scores.
				if(activity.soloMode)
				{
					activity.currentPlayer = (activity.currentPlayer + 1) % 2;
					activity.myScoreText.setText(String.valueOf(activity.scores[1]));
					activity.otherScoreText.setText(String.valueOf(activity.scores[0]));
				}
				else
				{
					// A pass against the computer disables the pass key until the turn comes back.
					activity.passPending = true;
					activity.findViewById(R.id.g_ib_keyboard_key_pass).setEnabled(false);
					activity.inputText.setText("Waiting...");
				}
				
				activity.refreshLifeImage();
				activity.nextTurn();
			}			
			break;
		case R.id.g_ib_keyboard_key_enter:
			activity.onWordSubmitted();
			break;
			
		// Letter keys: keyIds index i maps to character i + 97, the letters a to z in ASCII.
		default:			
			try {
				// A null word starts from the prefix so letters append to it.
				if (activity.inputWord == null) {
					activity.inputWord = activity.wordPrefix;
					activity.inputText.setText(activity.inputWord);
				}

				// Words stop growing at 22 characters; extra keys are ignored.
				if (activity.inputWord.length() < 22) {
					for (int i = 0; i < 26; i++) {
						if(v.getId() == activity.keyboardKeyIds[i]){
							String charToStr = String.valueOf(WordDictionaryUtils
									.intToChar(i + 97));
							activity.inputWord = activity.inputWord + charToStr;
						}
					}
				} else {
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(activity.getApplicationContext(),
						activity.inputWord + "......",
						Toast.LENGTH_LONG).show();
				return;
			}
			break;
		}
		
		// While a pass against the computer is pending the text keeps the waiting message.
		if(activity.soloMode)
			activity.inputText.setText(activity.inputWord);
		else if(!activity.passPending)
			activity.inputText.setText(activity.inputWord);
	}
}
