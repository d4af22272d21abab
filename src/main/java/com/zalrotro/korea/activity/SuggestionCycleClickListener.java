/*
 * Shows the next speech recognition result in the input field without searching it, unlike
 * NextSuggestionClickListener.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class SuggestionCycleClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    SuggestionCycleClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        // With no results the query is cleared instead, so the modulo never divides by zero.
        if (this.activity.speechCount > 0) {
            this.activity.speechIndex = (this.activity.speechIndex + 1) % this.activity.speechCount;
            this.activity.queryText = this.activity.speechResults[this.activity.speechIndex];
        } else {
            this.activity.queryText = "";
        }
        this.activity.inputText.setText(this.activity.queryText);
    }
}
