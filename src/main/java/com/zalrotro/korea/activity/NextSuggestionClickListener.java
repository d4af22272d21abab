/*
 * Moves to the next speech recognition result, puts it in the input field and searches it right
 * away.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class NextSuggestionClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    NextSuggestionClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        // Needs speechCount above 0, since % 0 throws ArithmeticException. With 3 results, index 2
        // wraps to 0.
        this.activity.speechIndex = (this.activity.speechIndex + 1) % this.activity.speechCount;
        this.activity.queryText = this.activity.speechResults[this.activity.speechIndex];
        this.activity.inputText.setText(this.activity.queryText);
        this.activity.submitSearch();
    }
}
