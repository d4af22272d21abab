/*
 * Cycles Search_Activity through search modes 0 to 3. It switches the screen between the drawing
 * layout used in mode 0 and the result list used in the other modes. Each switch clears
 * previousQuery, the drawn history and the current word, so nothing from the old mode carries
 * over.
 */
package com.zalrotro.korea.activity;

import android.view.View;

class ModeToggleClickListener
implements View.OnClickListener {
    final Search_Activity activity;

    ModeToggleClickListener(Search_Activity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.previousQuery = "";
        this.activity.searchMode = this.activity.searchMode + 1;
        // Example: mode 3 plus 1 is 4, and 4 % 4 wraps back to 0.
        this.activity.searchMode = this.activity.searchMode % 4;
        // searchListItems needs at least four labels, one for each mode.
        this.activity.dictionaryButton.setText(this.activity.searchListItems[this.activity.searchMode]);
        this.activity.history.clear();
        this.activity.word = null;
        if (this.activity.searchMode == 0) {
            this.activity.drawingCanvas.setVisibility(View.VISIBLE);
            this.activity.infoLayout.setVisibility(View.VISIBLE);
            this.activity.myVocaButton.setVisibility(View.VISIBLE);
            this.activity.listLayout.setVisibility(View.GONE);
            this.activity.prevButton.setVisibility(View.VISIBLE);
            this.activity.nextButton.setVisibility(View.VISIBLE);
            this.activity.prevWords[0].setVisibility(View.VISIBLE);
            this.activity.prevWords[1].setVisibility(View.VISIBLE);
            this.activity.prevWords[2].setVisibility(View.VISIBLE);
            return;
        }
        this.activity.drawingCanvas.setVisibility(View.GONE);
        this.activity.infoLayout.setVisibility(View.GONE);
        this.activity.myVocaButton.setVisibility(View.INVISIBLE);
        // moreButton is hidden here but is not shown again when the mode returns to 0.
        this.activity.moreButton.setVisibility(View.INVISIBLE);
        this.activity.prevButton.setVisibility(View.GONE);
        this.activity.nextButton.setVisibility(View.GONE);
        this.activity.prevWords[0].setVisibility(View.GONE);
        this.activity.prevWords[1].setVisibility(View.GONE);
        this.activity.prevWords[2].setVisibility(View.GONE);
        this.activity.listLayout.setVisibility(View.VISIBLE);
    }
}
