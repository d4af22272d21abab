/*
 * Moves the vocabulary view back by two positions and seeks to it; no lower bound is checked here.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class PageBackClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    PageBackClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.vocabPosition -= 2;
        this.activity.seekVocabPage(this.activity.vocabPosition);
    }
}
