/*
 * Drives the loading of WordNote_Activity's word list through messages. what 0 shows the loading
 * dialog, and each what 2 carries one word row into wordOrder, checkedFlags and possibly wordList.
 * what 1 closes the dialog and refreshes the list and its counter. Because what 1 sets
 * loadingDialog to null, a later what 0 needs a new dialog to be assigned first.
 */
package com.zalrotro.korea.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zalrotro.korea.wordlist.WordItem;

class WordNoteHandler extends Handler {

    final WordNote_Activity activity;

    WordNoteHandler(WordNote_Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.loadingDialog.show();
                break;
            case 1:
                // The null and isShowing checks make a repeated what 1 only refresh the list and
                // counter.
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
                this.activity.wordAdapter.notifyDataSetChanged();
                if (this.activity.searchMode == 0) {
                    // With searchMode 0 the counter shows excludedCount; otherwise the number of
                    // rows added (nextRowNumber - 1).
                    this.activity.numberText.setText(String.valueOf(this.activity.excludedCount));
                    break;
                }
                this.activity.numberText.setText(String.valueOf(this.activity.nextRowNumber - 1));
                break;
            case 2:
                boolean excluded;
                // msg.obj is a String array. Entries 0 and 1 are the row's two texts for WordItem,
                // 2 is a level, 3 is a check flag and 4 is the word index.
                String[] data = (String[]) msg.obj;
                // Level 8 marks the row as excluded and increments excludedCount.
                if (Integer.valueOf(data[2]).intValue() == 8) {
                    excluded = true;
                    this.activity.excludedCount += 1;
                } else {
                    excluded = false;
                }
                // The index from data[4] must lie within checkedFlags.
                int index = Integer.valueOf(data[4]).intValue();
                boolean checked;
                // A check flag of 1 marks the row checked; any other value leaves it unchecked.
                if (Integer.valueOf(data[3]).intValue() == 1) {
                    checked = true;
                    this.activity.checkedFlags[index] = 1;
                } else {
                    checked = false;
                    this.activity.checkedFlags[index] = 0;
                }
                // nextRowNumber starts at 1, so row number n maps to wordOrder[n-1].
                this.activity.wordOrder[this.activity.nextRowNumber - 1] = index;
                // In searchMode 0 every row is added with a last argument of 1. Otherwise only
                // excluded rows are added, with 0, and other rows leave nextRowNumber unchanged.
                // For example, with nextRowNumber 4, a skipped row writes wordOrder[3], and the
                // next row reuses that slot.
                if (this.activity.searchMode == 0) {
                    this.activity.wordList.add(new WordItem(activity.listType, this.activity.nextRowNumber, data[0], data[1], excluded, checked, 1));
                    this.activity.nextRowNumber += 1;
                    return;
                }
                if (excluded) {
                    this.activity.wordList.add(new WordItem(activity.listType, this.activity.nextRowNumber, data[0], data[1], excluded, checked, 0));
                    this.activity.nextRowNumber += 1;
                    return;
                }
                break;
        }
    }
}
