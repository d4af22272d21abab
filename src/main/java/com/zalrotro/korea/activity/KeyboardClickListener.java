/*
 * Handles every key of the on-screen keyboard in Search_Activity. Each key edits the shared
 * queryText, which is then mirrored into inputText and used to re-seek the vocabulary list by
 * prefix. The enter key submits a search directly in mode 0. In the other modes it first checks
 * points, repeats and query length, then starts a SearchTask.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.widget.Toast;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class KeyboardClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    KeyboardClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default: {
                // At 22 characters a letter tap returns here and skips the text refresh at the
                // end; the space and bar keys have no such limit.
                if (this.activity.queryText.length() >= 22) return;
                // Letter keys: append the letter of the matching key
                for (int i = 0; i < 26; ++i) {
                    if (view.getId() != this.activity.keyboardKeyIds[i]) continue;
                    // Key index i becomes code i + 97, so index 0 gives 97 and index 25 gives 122,
                    // the ASCII codes of a and z.
                    String letter = String.valueOf(WordDictionaryUtils.intToChar(i + 97));
                    this.activity.queryText = this.activity.queryText + letter;
                }
                break;
            }
            case R.id.g_ib_keyboard_key_back: {
                if (this.activity.queryText.length() > 0) {
                    this.activity.queryText = this.activity.queryText.substring(0, this.activity.queryText.length() - 1);
                    break;
                }
                // With nothing left to delete, a sound plays instead.
                WordDictionaryUtils.playEffectSound(0, 1, this.activity.getBaseContext());
                break;
            }
            case R.id.g_ib_keyboard_key_space: {
                this.activity.queryText = this.activity.queryText + " ";
                break;
            }
            case R.id.g_ib_keyboard_key_enter: {
                this.activity.homeIcon.setVisibility(View.INVISIBLE);
                this.activity.speechCount = 0;
                if (this.activity.searchMode == 0) {
                    // A changed query resets hasNext; entering the same query again keeps it.
                    if (!this.activity.queryText.equalsIgnoreCase(this.activity.previousQuery)) {
                        this.activity.hasNext = 0;
                    }
                    this.activity.submitSearch();
                    break;
                }
                // Premium users skip the point check; other users need freePoints of at least 1.
                if (!RelayPrefs.isPremiumUser() && this.activity.freePoints < 1) {
                    WordDictionaryUtils.makeToast(this.activity.getResources().getString(R.string.noitem), 0).show();
                    break;
                }
                // Repeating the previous query does nothing. ModeToggleClickListener clears
                // previousQuery, so the first search after a mode change is not treated as a
                // repeat.
                if (this.activity.queryText.equalsIgnoreCase(this.activity.previousQuery)) break;
                // The trimmed length counts, so " a " counts as 1 and is refused.
                if (this.activity.queryText.trim().length() < 2) {
                    WordDictionaryUtils.makeToast(this.activity.getResources().getString(R.string.too_short), Toast.LENGTH_SHORT).show();
                    break;
                }
                // SearchTask treats a lastMatchIndex still at -1 after the search as "not found",
                // so it is reset before each run.
                this.activity.lastMatchIndex = -1;
                this.activity.initResultList();
                new SearchTask(this.activity).execute(new Integer[]{0});
                break;
            }
            case R.id.g_ib_keyboard_key_clear: {
                // Clear also wipes the drawn strokes, not only the text.
                this.activity.history.clear();
                this.activity.queryText = "";
                this.activity.hasNext = 0;
                break;
            }
            case R.id.g_ib_keyboard_key_bar: {
                this.activity.queryText = this.activity.queryText + "-";
            }
        }
        this.activity.inputText.setText(this.activity.queryText);
        this.activity.seekVocabByPrefix(this.activity.queryText);
    }
}
