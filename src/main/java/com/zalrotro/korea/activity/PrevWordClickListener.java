/*
 * Lets the user search again for one of the three recent words shown in Search_Activity. The
 * label's slot picks the word from prevVocaWords, and the label is dimmed to dark gray once the
 * search is submitted.
 */
package com.zalrotro.korea.activity;

import android.graphics.Color;
import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

class PrevWordClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    PrevWordClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default: {
                // Unknown ids return here, so only g_tv_prev_word_2 reaches the code after the
                // switch.
                return;
            }
            case R.id.g_tv_prev_word_0: {
                this.activity.queryText = this.activity.prevVocaWords[0];
                this.activity.submitSearch();
                this.activity.prevWords[0].setTextColor(Color.DKGRAY);
                return;
            }
            case R.id.g_tv_prev_word_1: {
                this.activity.queryText = this.activity.prevVocaWords[1];
                this.activity.submitSearch();
                this.activity.prevWords[1].setTextColor(Color.DKGRAY);
                return;
            }
            // This case is empty and falls out of the switch into the slot 2 handling below.
            case R.id.g_tv_prev_word_2: 
        }
        this.activity.queryText = this.activity.prevVocaWords[2];
        this.activity.submitSearch();
        this.activity.prevWords[2].setTextColor(Color.DKGRAY);
    }
}
