/*
 * Steps to the next matched word of the last search and runs the lookup for it.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class NextWordClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    NextWordClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.resultCount++;
        // resultCount is 1-based: with matchCount 3 it goes 1, 2, 3 and back to 1, so matchOffsets
        // slot 0 is never read here.
        if (this.activity.resultCount > this.activity.matchCount) {
            this.activity.resultCount = 1;
        }
        this.activity.wordIndex = this.activity.matchOffsets[this.activity.resultCount];
        this.activity.runLookupStep(2, 0);
    }
}
