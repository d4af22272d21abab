/*
 * Handles a tap on a word-note row. It records the word as searchText, may speak it and shows its
 * meaning. In searchMode 0 it also toggles the row's check mark and persists the change.
 */
package com.zalrotro.korea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zalrotro.korea.wordlist.WordItem;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.TtsHelper;
import com.zalrotro.korea.utils.WordDictionaryUtils;

class WordItemClickListener implements AdapterView.OnItemClickListener {

    final WordNote_Activity activity;

    WordItemClickListener(WordNote_Activity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes wordList directly, so the adapter's rows must follow wordList order.
        WordItem item = this.activity.wordList.get(position);
        this.activity.searchText = item.getWord();
        // Speech needs soundMode 1 and version greater than 14.
        if (this.activity.soundMode == 1 && this.activity.version > 14) {
            TtsHelper.speak(this.activity.searchText, 0.9f, 1);
        }
        // Row numbers start at 1, so item index n maps to wordOrder[n-1]. For example, row 3 reads
        // wordOrder[2], which is the word index used for the meaning and for checkedFlags.
        int seq = item.getIndex() - 1;
        this.activity.showWordMeaning(this.activity.wordOrder[seq]);
        if (this.activity.searchMode == 0) {
            CheckBox mark = (CheckBox) view.findViewById(R.id.word_check);
            // The item's checked state becomes the opposite of what the row's checkbox shows, and
            // this row's listType becomes 1.
            this.activity.wordList.get(position).setChecked(!mark.isChecked());
            this.activity.wordList.get(position).setListType(1);
            this.activity.tappedWordIndex = this.activity.wordOrder[seq];
            // checkedFlags flips between 0 and 1, and any value other than 1 becomes 1. The new
            // flag is then written out together with its word index.
            if (this.activity.checkedFlags[this.activity.tappedWordIndex] == 1) {
                this.activity.checkedFlags[this.activity.tappedWordIndex] = 0;
            } else {
                this.activity.checkedFlags[this.activity.tappedWordIndex] = 1;
            }
            WordDictionaryUtils.writeWordCheckFlag(this.activity.checkedFlags[this.activity.tappedWordIndex], this.activity.tappedWordIndex);
        }
        // notifyDataSetChanged runs in every searchMode so the list redraws after the changes.
        this.activity.wordAdapter.notifyDataSetChanged();
    }
}
