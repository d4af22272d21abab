/*
 * Moves the vocabulary view forward by two positions and seeks to it; no upper bound is checked
 * here.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class PageForwardClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    PageForwardClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.vocabPosition += 2;
        this.activity.seekVocabPage(this.activity.vocabPosition);
    }
}
