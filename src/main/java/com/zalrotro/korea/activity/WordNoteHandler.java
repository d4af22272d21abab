package com.zalrotro.korea.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.zalrotro.korea.wordlist.WordItem;

/**
 * Runs loader messages on the UI thread: 0 shows the loading dialog, 1 finishes loading, 2 adds
 * one word row.
 */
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
                // Assumes the dialog still exists; case 1 sets it to null after dismissing it.
                this.activity.dss.show();
                break;
            case 1:
                if (this.activity.dss != null && this.activity.dss.isShowing()) {
                    this.activity.dss.dismiss();
                    this.activity.dss = null;
                }
                // Refreshes the list once per load instead of once per row.
                this.activity.wordAdapter.notifyDataSetChanged();
                if (this.activity.searchMode == 0) {
                    // With searchMode 0 the counter shows listStart; otherwise it shows the number
                    // of rows added (currentPage - 1).
                    this.activity.numberText.setText(String.valueOf(this.activity.listStart));
                    break;
                }
                this.activity.numberText.setText(String.valueOf(this.activity.currentPage - 1));
                break;
            case 2:
                boolean flag;
                // Row fields: 0 is the word, 1 the meaning, 2 a level, 3 the check flag, 4 the
                // word index; all except 0 and 1 must parse as integers.
                String[] data = (String[]) msg.obj;
                // Level 8 marks the row and increments listStart.
                if (Integer.valueOf(data[2]).intValue() == 8) {
                    flag = true;
                    this.activity.listStart += 1;
                } else {
                    flag = false;
                }
                int index = Integer.valueOf(data[4]).intValue();
                boolean flag2;
                if (Integer.valueOf(data[3]).intValue() == 1) {
                    flag2 = true;
                    this.activity.checkedFlags[index] = 1;
                } else {
                    flag2 = false;
                    this.activity.checkedFlags[index] = 0;
                }
                // currentPage starts at 1, so the row at page p maps to wordOrder[p-1].
                this.activity.wordOrder[this.activity.currentPage - 1] = index;
                if (this.activity.searchMode == 0) {
                    // With searchMode 0 every row is listed.
                    this.activity.wordList.add(new WordItem(activity.resultCount, this.activity.currentPage, data[0], data[1], flag, flag2, 1));
                    this.activity.currentPage += 1;
                    return;
                }
                // In other modes only rows with level 8 are added; other rows still update
                // checkedFlags and wordOrder.
                if (flag) {
                    this.activity.wordList.add(new WordItem(activity.resultCount, this.activity.currentPage, data[0], data[1], flag, flag2, 0));
                    this.activity.currentPage += 1;
                    return;
                }
                break;
        }
    }
}
