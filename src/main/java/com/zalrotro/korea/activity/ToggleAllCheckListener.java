package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

/**
 * Switches the list type of all loaded rows between 0 and 1.
 */
class ToggleAllCheckListener implements View.OnClickListener {

    final WordNote_Activity activity;

    ToggleAllCheckListener(WordNote_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // listType holds the shared state, and new rows also take this value.
        if (this.activity.listType == 1) {
            this.activity.listType = 0;
            this.activity.clearButton.setBackgroundResource(R.drawable.n_btn_search_pen_clear_press);
        } else {
            this.activity.listType = 1;
            this.activity.clearButton.setBackgroundResource(R.drawable.n_btn_search_pen_clear_normal);
        }
        // Only the nextRowNumber - 1 rows already added are updated.
        for (int i = 0; i < this.activity.nextRowNumber - 1; i++) {
            this.activity.wordList.get(i).setListType(this.activity.listType);
        }
        this.activity.wordAdapter.notifyDataSetChanged();
    }
}
