/*
 * Handles messages for the two-player relay game in Relay_Activity, from connection-state updates
 * to raw bytes read from the other device. The first character of each text message selects an
 * action: a penalty, a ranking screen result, a connect or disconnect notice, or otherwise a
 * played word. A played word is looked up, added as a row, spoken and scored. Branches that only
 * react return early, while a penalty or a played word hands the turn back through currentPlayer =
 * 1 and endTurn. Code 5 resets multiplayerMode, brutusMode and state to 0 and starts a new round.
 */
package com.zalrotro.korea.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.TtsHelper;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class RelayHandler
implements Handler.Callback {
    final Relay_Activity activity;

    RelayHandler(Relay_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                // Only state 3 acts; other values are consumed without effect.
                switch (message.arg1) {
                    case 3: {
                        this.activity.pairDialog.dismiss();
                        this.activity.restartGame(this.activity.myTurnFirst);
                        // The "%" plus name sent here is what the other device's "%" branch reads
                        // as peerName.
                        this.activity.btService.write(("%" + this.activity.playerName).getBytes());
                        return true;
                    }
                    default:
                        return true;
                }
            }
            case 2: {
                byte[] data = (byte[])message.obj;
                // arg1 carries the byte count, so only that many bytes of the buffer are decoded,
                // using the platform default charset. An empty message would make the substring
                // below throw, so each message needs at least one byte.
                String text = new String(data, 0, message.arg1);
                // The first character of an incoming message tells its kind
                String prefix = text.substring(0, 1);
                if ("$".equals(prefix)) {
                    // A "$" message costs the other player 10 points and resets the expected input
                    // to the last character.
                    this.activity.multiScores[0] = this.activity.multiScores[0] - 10;
                    this.activity.otherScoreText.setText(String.valueOf(this.activity.multiScores[0]));
                    this.activity.currentInput = this.activity.lastChar;
                } else {
                    if ("!".equals(prefix)) {
                        this.activity.showRanking(0);
                        // Returning false marks the message as not handled, which lets the
                        // Handler's own handleMessage run as well. These early returns also skip
                        // the turn change at the end.
                        return false;
                    }
                    if ("@".equals(prefix)) {
                        ((Ranking_Activity)Ranking_Activity.getInstance()).finishWithResult(1);
                        return false;
                    }
                    if ("#".equals(prefix)) {
                        ((Ranking_Activity)Ranking_Activity.getInstance()).finishWithResult(2);
                        return false;
                    }
                    if ("%".equals(prefix)) {
                        // The other player connected and sent its name
                        this.activity.peerName = text.substring(1);
                        WordDictionaryUtils.makeToast(this.activity.peerName + this.activity.getString(R.string.relay_toast_multi_connect), Toast.LENGTH_SHORT).show();
                        this.activity.peerConnected = true;
                        return false;
                    }
                    if ("^".equals(prefix)) {
                        WordDictionaryUtils.makeToast(this.activity.peerName + this.activity.getString(R.string.relay_toast_multi_disconnect), Toast.LENGTH_SHORT).show();
                        this.activity.finish();
                        return false;
                    }
                    // Anything else is a word played by the other player
                    this.activity.inputStarted = 1;
                    String word = text.trim();
                    int i = this.activity.lookupWord(word);
                    // A lookup result other than 1 only shows a toast; the word is still added and
                    // scored.
                    if (i != 1) {
                        Toast.makeText(this.activity.getApplicationContext(), "Both dictinary not equal !", Toast.LENGTH_LONG).show();
                    }
                    this.activity.updateWordState(1, this.activity.wordCode);
                    if (this.activity.soundEnabled == 1 && this.activity.sdkVersion > 14) {
                        TtsHelper.speak(this.activity.currentWord, 1.0f, 1);
                    }
                    // Type 0 places the other player's word on the image side of the row in
                    // RelayAdapter; the added spaces pad the text.
                    RelayItem relayItem = new RelayItem(this.activity, 0, "  " + this.activity.currentWord + "  ", " " + this.activity.wordInfo + " ", this.activity.exampleText, this.activity.getLevelIcon(), this.activity.wordIsNew);
                    this.activity.rows.add(relayItem);
                    // The character returned by showLastChar becomes the start of the next input.
                    this.activity.lastChar = this.activity.showLastChar(this.activity.currentWord);
                    this.activity.currentInput = this.activity.lastChar;
                    if (!this.activity.rows.isEmpty()) {
                        this.activity.relayList.setSelection(this.activity.rows.size());
                    }
                    this.activity.relayAdapter.notifyDataSetChanged();
                    if (this.activity.currentWord == null) {
                        this.activity.currentWord = "";
                    }
                    // The score grows by the trimmed word length, so "apple" adds 5.
                    this.activity.multiScores[0] = this.activity.multiScores[0] + this.activity.currentWord.trim().length();
                    this.activity.otherScoreText.setText(String.valueOf(this.activity.multiScores[0]));
                }
                this.activity.inputText.setText(this.activity.currentInput);
                this.activity.currentPlayer = 1;
                this.activity.endTurn();
                break;
            }

            case 5: {
                WordDictionaryUtils.makeToast(this.activity.peerName + this.activity.getString(R.string.relay_toast_multi_fail), Toast.LENGTH_SHORT).show();
                this.activity.multiplayerMode = 0;
                this.activity.brutusMode = 0;
                this.activity.state = 0;
                this.activity.startNewRound();
                break;
            }
        }
        // Codes other than 1, 2 and 5 reach here and count as handled.
        return true;
    }
}
